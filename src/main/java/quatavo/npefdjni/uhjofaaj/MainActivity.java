package quatavo.npefdjni.uhjofaaj;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * The app's one screen: the memory gauge over the upper half of a layout that shows a wave below
 * it while pressed. Both views get a background, since a ViewGroup skips onDraw without one.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyRelativeLayout layout = new MyRelativeLayout(this, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setWeightSum(2);
        layout.setBackgroundColor(0xFFFFFFFF);
        TopView topView = new TopView(this);
        topView.setBackgroundColor(0xFF1E2A38);
        layout.addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
