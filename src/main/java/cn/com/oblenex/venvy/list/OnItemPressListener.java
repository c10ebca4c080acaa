/*
 * Declares no methods; ScrollableListLayout holds a field of this type.
 */
package cn.com.oblenex.venvy.list;

public abstract interface OnItemPressListener
{
}
