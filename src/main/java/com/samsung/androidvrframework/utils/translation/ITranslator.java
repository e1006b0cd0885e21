package com.samsung.androidvrframework.utils.translation;

/**
 * An interface which when implemented provides the functionality of translation of a string
 */
public interface ITranslator {

    /**
     * init the translator
     */
    void init();

    /**
     * deinit the translator
     */
    void deInit();

    /**
     * Translate the given string
     * @param toTransalteStr the string to translate
     * @return the translated string, or the given one if no translation is found
     */
    String getTranslatedString(String toTransalteStr);
}
