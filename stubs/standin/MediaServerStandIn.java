/*
 * Stands in for a DLNA media server on the local network (a server, not rebuilt). It serves one
 * folder: its device (a MediaServer with a ContentDirectory) is announced on the in-process
 * standin.UpnpNetwork, Browse lists a folder's sub-folders as containers and its pictures and
 * videos as items (title, mime type, resource URL; for MP4/QuickTime videos the duration of the
 * movie header), and the files themselves are served over HTTP on the loopback address.
 * Object ids: "0" is the folder itself, a child's id is its parent's id + "/" + its name.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.RemoteService;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.VideoItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class MediaServerStandIn implements RemoteService.Control {

    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    static {
        for (String ext : new String[]{"jpg", "jpeg"}) MIME_TYPES.put(ext, "image/jpeg");
        for (String ext : new String[]{"png", "gif", "bmp", "webp"}) MIME_TYPES.put(ext, "image/" + ext);
        for (String ext : new String[]{"mp4", "m4v"}) MIME_TYPES.put(ext, "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("avi", "video/avi");
        MIME_TYPES.put("wmv", "video/x-ms-wmv");
    }

    private final File folder;
    private HttpServer http;
    private RemoteDevice device;
    private String baseUrl;

    public MediaServerStandIn(File folder) {
        this.folder = folder;
    }

    /** Serves the folder over HTTP and announces the server's device. */
    public MediaServerStandIn start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            File file = file("0" + exchange.getRequestURI().getPath());
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", mimeType(file.getName()));
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        http.start();
        baseUrl = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
        UDN udn = new UDN(UUID.nameUUIDFromBytes(folder.getAbsolutePath().getBytes()));
        device = new RemoteDevice(new RemoteDeviceIdentity(udn, new URL(baseUrl + "/")),
                new UDADeviceType("MediaServer"), new DeviceDetails(folder.getName()),
                new RemoteService(new UDAServiceType("ContentDirectory", 1), this));
        UpnpNetwork.announce(device);
        return this;
    }

    /** Says bye-bye on the network and stops serving. */
    public void stop() {
        UpnpNetwork.byebye(device);
        http.stop(0);
    }

    /** ContentDirectory Browse (direct children) of a container id. */
    @Override
    public void invoke(ActionInvocation invocation) throws Exception {
        // Only Browse with BrowseFlag BrowseDirectChildren is answered; a real ContentDirectory
        // also answers BrowseFlag BrowseMetadata, which here throws like any other action.
        if (!"Browse".equals(invocation.getActionName())
                || !"BrowseDirectChildren".equals(invocation.getInput("BrowseFlag"))) {
            throw new UnsupportedOperationException("Optional action not implemented");
        }
        String id = (String) invocation.getInput("ObjectID");
        File dir = file(id);
        if (dir == null || !dir.isDirectory()) {
            throw new FileNotFoundException("No such container: " + id);
        }
        File[] children = dir.listFiles();
        Arrays.sort(children);
        DIDLContent didl = new DIDLContent();
        for (File child : children) {
            String childId = id + "/" + child.getName();
            String mimeType = mimeType(child.getName());
            String url = baseUrl + new URI(null, null, "/" + childId.substring(2), null).toASCIIString();
            if (child.isDirectory()) {
                didl.addContainer(new Container(childId, id, child.getName()));
            } else if (mimeType.startsWith("image/") || mimeType.startsWith("video/")) {
                String title = child.getName().replaceFirst("\\.[^.]*$", "");
                Item item = mimeType.startsWith("image/") ? new ImageItem(childId, id, title) : new VideoItem(childId, id, title);
                Res res = new Res(new ProtocolInfo("http-get:*:" + mimeType + ":*"), url);
                if (item instanceof VideoItem) {
                    res.setDuration(duration(child));
                } else {
                    item.addProperty(new DIDLObject.Property<URI>(URI.create(url), "albumArtURI") { });
                }
                item.addResource(res);
                didl.addItem(item);
            }
        }
        // StartingIndex, RequestedCount, Filter and SortCriteria are ignored, so every child comes
        // back at once in file-name order. Only Result is set, whereas a real ContentDirectory
        // Browse also returns NumberReturned, TotalMatches and UpdateID.
        invocation.setOutput("Result", didl);
    }

    /** The file of an object id, or null when the id is not one of this server's. */
    private File file(String id) {
        if (!id.equals("0") && !id.startsWith("0/")) {
            return null;
        }
        File file = folder;
        for (String name : id.substring(1).split("/")) {
            if (name.equals("..")) {
                return null;
            }
            if (!name.isEmpty()) {
                file = new File(file, name);
            }
        }
        return file;
    }

    private static String mimeType(String name) {
        String type = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }

    /** "H:MM:SS.fff" from the movie header (moov/mvhd) of an MP4/QuickTime file, else null. */
    static String duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0, end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "US-ASCII");
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) {
                    return null;
                }
                if (type.equals("moov")) {
                    end = pos + size;
                    pos += header;
                } else if (type.equals("mvhd")) {
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xffffffffL;
                    long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    if (timescale == 0) {
                        return null;
                    }
                    long ms = units * 1000 / timescale;
                    return String.format(Locale.US, "%d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
                } else {
                    pos += size;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
