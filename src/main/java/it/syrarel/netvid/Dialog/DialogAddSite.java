/*
 * Builds an alert dialog around one text field. OK trims the text and, if anything is left, passes
 * it with the activity's web view to MenuActions.openSite, which stores and loads it. Cancel has
 * no listener, so it only dismisses the dialog.
 */
package it.syrarel.netvid.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import it.syrarel.netvid.MainActivity;
import it.syrarel.netvid.R;
import it.syrarel.netvid.WebView.AdvancedWebView;
import it.syrarel.netvid.menu.MenuActions;
import it.syrarel.netvid.ui.EditTextHintHandler;

/**
 * Asks for a site's address, then opens and stores it as a drawer's site item does.
 */
public class DialogAddSite {

    public void displayDialog(final MainActivity activity) {
        final EditText input = new EditText(activity);
        new EditTextHintHandler(input, "https://www.example.com").attachFocusHint();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Add site");
        alertDialog.setView(input);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = input.getText().toString().trim();
                // Whitespace-only input trims to empty and is dropped, so neither the page nor the
                // stored host changes.
                if (!url.equals("")) {
                    MenuActions.openSite(url, activity, (AdvancedWebView) activity.findViewById(R.id.webview));
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.show();
    }
}
