/*
 * Callback that receives the position of the clicked item.
 */
package com.alsalin.homeinventory.utilities;

public interface ItemClickListener {
    void onClick(int position);
}
