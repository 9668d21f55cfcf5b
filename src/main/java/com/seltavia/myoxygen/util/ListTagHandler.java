/*
 * Html.TagHandler that Html calls with the opening and closing events of tags. It writes a bullet
 * before each ul item and an increasing "n. " before each ol item, so the list state lives in the
 * fields.
 */
package com.seltavia.myoxygen.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Handler to help format ordered and unordered lists from HTML
 * <p/>
 */
public class ListTagHandler implements Html.TagHandler {
    /**
     * Flips on every li event, so only the first of each open/close pair appends a prefix.
     */
    boolean itemToggle = true;
    String listType = null;
    int orderedIndex = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if (tag.equals("ul")) {
            listType = "ul";
        } else if (tag.equals("ol")) {
            listType = "ol";
            if (opening) {
                // Numbering restarts at 1 at each opening ol.
                orderedIndex = 1;
            }
        }
        if (tag.equals("li")) {
            if (listType.equals("ul")) {
                if (itemToggle) {
                    output.append("\n\u2022 ");
                    itemToggle = false;
                } else {
                    itemToggle = true;
                }
            } else {
                if (itemToggle) {
                    output.append("\n\t" + String.valueOf(orderedIndex) + ". ");
                    itemToggle = false;
                    orderedIndex++;
                } else {
                    itemToggle = true;
                }
            }
        }
    }
}
