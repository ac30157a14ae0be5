/*
 * Callback for a clicked item, handing over its assessment id and file type as strings.
 */
package com.melreza.Interface;

public interface PositionClickListener {
    void itemClicked(String assessmentId, String fileType);
}
