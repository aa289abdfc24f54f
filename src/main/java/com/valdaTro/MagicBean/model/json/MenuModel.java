/*
 * Holds the type text of one menu entry; the menu test expects surrounding spaces to be trimmed
 * when the entry is shown.
 */
package com.valdaTro.MagicBean.model.json;

public class MenuModel {
    public String type;
}
