/*
 * Reports a clicked item together with its position in the list.
 */
package com.solvivia.app.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
