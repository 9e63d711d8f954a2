/*
 * Shows short toasts on the main thread and applies a language setting to the default locale and a
 * context's resources.
 */
package app.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import java.util.Locale;

public class ToastKit extends BaseKit {

    public Toast toast;

    public void showToast(final Context context, final String message) {

        // A null context or an empty message does nothing; off the main thread the toast is posted
        // through the executor kit.
        if(isNull(context) || isEmpty(message)) {
            return;
        }

        if(getExecutorKit().isMainThread()) {
            display(context, message);
        }
        else {
            getExecutorKit().post(new Runnable() {

                @Override
                public void run() {
                    display(context, message);
                }
            });
        }

    }

    public final void display(Context context, String message) {
        try {
            // Cancelling the previous toast first keeps only the newest message on screen;
            // failures are ignored.
            if(toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Applies a language setting: the language tag becomes the default locale and the locale of
     * the context's resources.
     */
    public void apply(Context context, String languageKey) {
        if(isNull(context) || isEmpty(languageKey)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(languageKey);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
