package com.samsung.androidvrframework.utils.color;

/**
 * Min-heap operations on color nodes
 */
public class CollectColorSort {
    /**
     * Heap sort on a min-heap. Moving the root to the end each pass leaves the array in descending
     * order of count. r must already be a heap.
     */
    protected void sort(CollectColorNode[] r) {
        int temp = r.length - 1;

        while (temp > 0) {
            //move the smallest node to the end
            swap(r[0], r[temp]);
            temp--;

            //re-arrange tree node because of change one of values in tree
            siftDown(r, 0, temp);
        }
    }

    protected void makeTree(CollectColorNode[] r) {
        int n = r.length;
        // For example, n = 10 gives p = 4, and nodes 0 to 4 have children.
        int p = (n - 2) / 2;        //last node which has a child

        while (p >= 0) {
            siftDown(r, p, n - 1);
            p--;
        }
    }

    //Move the node down until it is not larger than its children. Returns false when a leaf is reached.
    protected boolean siftDown(CollectColorNode[] r, int temp, int tail) {
        int i = temp;

        while (true) {
            int j = 2 * i + 1;
            if (j > tail) {
                return false;
            }

            // On equal counts the parent is kept, so equal values do not move.
            int smallest = r[i].getValue() > r[j].getValue() ? j : i;

            if (++j <= tail && r[smallest].getValue() > r[j].getValue()) {
                smallest = j;
            }

            if (smallest == i) {
                break;
            }

            swap(r[smallest], r[i]);
            i = smallest;
        }

        return true;
    }

    //Swap key and value of two nodes
    protected void swap(CollectColorNode a, CollectColorNode b) {
        int key = a.getKey();
        a.setKey(b.getKey());
        b.setKey(key);

        int value = a.getValue();
        a.setValue(b.getValue());
        b.setValue(value);
    }

    /**
     * Only the root is sifted, which is enough when only r[0] changed.
     */
    protected void checkTree(CollectColorNode[] r) {
        //temp : the node number that should put in its proper place
        //tail : the last num of node
        siftDown(r, 0, r.length - 1);
    }
}
