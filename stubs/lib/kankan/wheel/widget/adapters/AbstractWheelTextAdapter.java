package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the android-wheel library (kankan): the base of the wheel adapters, giving the
 * number of items and the text of each.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
