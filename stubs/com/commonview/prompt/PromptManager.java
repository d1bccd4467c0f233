// Stand-in for the maker's toast helper (com.commonview.prompt).
package com.commonview.prompt;

import android.content.Context;
import android.widget.Toast;

public class PromptManager {

    private static final PromptManager INSTANCE = new PromptManager();

    public static PromptManager getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void show(Context context, String message) {
        showToast(context, message);
    }

    public void showPrompt(Context context, String message) {
        showToast(context, message);
    }
}
