// Stand-in for androidx.appcompat's AlertDialog, which no registry here serves: its Builder hands
// on to the framework's own AlertDialog.Builder, which shows the framework's dialog.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {

    /**
     * This Builder yields framework dialogs, unlike appcompat's.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
