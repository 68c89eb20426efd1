/*
 * Serializable pair of an integer action type code and an optional data string. The class defines
 * the type codes 2, 4, 5 and 6, and each constructor sets the type.
 */
package app.util;

import java.io.Serializable;

public class ActionInfo implements Serializable {
    public int actionType = -1;
    public final static int TYPE_TEXT = 2;
    public final static int TYPE_LINK = 4;
    public final static int TYPE_FILE = 5;
    public final static int TYPE_VIDEO = 6;
    public String actionData;

    public ActionInfo(int actionType) {
        this.actionType = actionType;
    }

    public ActionInfo(int actionType, String actionData) {
        this.actionType = actionType;
        this.actionData = actionData;
    }

}
