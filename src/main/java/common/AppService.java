package common;

import android.app.Activity;
import android.widget.TextView;

/**
 * UI services other modules reach through AppJoint (implemented by app.listener.AppUiService).
 */
public interface AppService {

    void showToast(String text);

    void applyToViews(TextView... textViews);

    void applyToActivity(Activity activity);
}
