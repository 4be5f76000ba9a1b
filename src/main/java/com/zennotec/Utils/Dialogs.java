package com.zennotec.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.List;

// Single-choice pickers. The pick is written to the target TextView and to prefs
// "selected_<dialogFor>_detail" (selected_<dialogFor>_name / selected_<dialogFor>_position),
// where dialogFor is what the caller stored in prefs "select_for" / "dialog_for" (state, city or
// class).
public class Dialogs {
    private Context context;

    public Dialogs(Context context) {
        this.context = context;
    }

    public void singleSelectDialog(final List<String> items, final TextView target, String title, String checked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items.toArray(new String[0]), Integer.parseInt(checked), (dialog, which) -> {
            String name = items.get(which);
            target.setText(name);
            // Read at pick time: ChooseCourse writes "dialog_for" just after opening the dialog.
            String dialogFor = context.getSharedPreferences("select_for", Context.MODE_PRIVATE).getString("dialog_for", "");
            SharedPreferences.Editor editor = context.getSharedPreferences("selected_" + dialogFor + "_detail", Context.MODE_PRIVATE).edit();
            editor.putString("selected_" + dialogFor + "_name", name);
            editor.putString("selected_" + dialogFor + "_position", String.valueOf(which));
            editor.apply();
            dialog.dismiss();
        });
        builder.show();
    }
}
