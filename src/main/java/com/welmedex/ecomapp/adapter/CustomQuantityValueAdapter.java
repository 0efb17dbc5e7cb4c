package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welmedex.ecomapp.R;

/**
 * Spinner adapter of whole-number quantities; a zero option can be added to or removed from the
 * front of the list.
 */
public class CustomQuantityValueAdapter extends ArrayAdapter<Integer> {

    private int previouslySelectedQuantity;

  public CustomQuantityValueAdapter(Context context) {
      super(context, R.layout.spinner_item_right_padding);

      setDropDownViewResource(R.layout.custom_quantity_spinner_item);
  }
    // Populate the spinner options from min to max quantity values
    public void setSpinnerOptions(int maxQuantity, int minQuantity){
        if(getCount() > 0){
            clear();    // Clear out any pre-existing items
        }

        // Adds one entry per value from min to max inclusive, for example 1 to 4 gives four
        // entries; min greater than max gives an empty list.
        for (int i = minQuantity; i <= maxQuantity; i++){
            add(i);
        }

        notifyDataSetChanged();
    }

    // If we want to reorder a '0' quantity, we have to add the 0 option.
    public void addZeroQuantityOption(){
        if(getPosition(0) == -1){      // Make sure the zero quantity option isnt already added.
            // Inserted at index 0 so that zero comes before the ascending range.
            insert(0, 0);
            notifyDataSetChanged();
        }
    }

    // Removes the 0 quantity option from the spinner.
    public void removeZeroQuantityOption(){
        // remove(0) here is the boxed Integer 0, so it removes the value zero rather than the item
        // at position 0.
        remove(0);
        notifyDataSetChanged();
    }

    public void setPreviouslySelected(int previouslySelectedQuantity) {
        this.previouslySelectedQuantity = previouslySelectedQuantity;
        notifyDataSetChanged();
    }

    public int getPreviouslySelected() {
        return previouslySelectedQuantity;
    }

}
