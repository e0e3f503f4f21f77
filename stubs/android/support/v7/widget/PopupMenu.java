// Stand-in for appcompat-v7's PopupMenu: its listener is the framework's android.widget.PopupMenu.OnMenuItemClickListener.
package android.support.v7.widget;

public class PopupMenu {

    /**
     * Extends the framework listener here; appcompat's listener is a separate interface.
     */
    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }
}
