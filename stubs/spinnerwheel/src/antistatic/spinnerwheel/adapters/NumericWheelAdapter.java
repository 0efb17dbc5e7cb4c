// Stands in for the android-spinnerwheel library (antistatic.spinnerwheel, not served): the numbers from a minimum
// to a maximum, each shown in the item layout given (or a plain text view).
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {
    private final Context context;
    private final DataSetObservable observable = new DataSetObservable();
    private final int maxValue;
    private int minValue;
    private int itemResource;
    private int itemTextResource;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        observable.notifyChanged();
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * Gives a number for any index, even one outside 0 to the item count minus one, where the
     * library's adapter gives null.
     */
    public CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }

    public View getItem(int index, ViewGroup parent) {
        View view = itemResource == 0 ? new TextView(context)
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        text.setText(getItemText(index));
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
