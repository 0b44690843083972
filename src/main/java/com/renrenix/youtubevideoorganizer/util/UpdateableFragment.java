/*
 * Lets a component refresh itself from the text passed to update.
 */
package com.renrenix.youtubevideoorganizer.util;

public interface UpdateableFragment
{
    public void update(String text);
}
