/*
 * Holds one answer choice: a label, a checked flag, a sort position and a list of integer ids.
 * Entries sort by position through compareTo, and equals and hashCode use all four values, so
 * entries can be sorted, used as keys and serialized.
 */
package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An answer entry with a label, checked state, order and show logic ids.
 */
public class AnswerEntry implements Comparable, Serializable
{

    private static final long serialVersionUID = 0L;
    String label;
    boolean checked = false;
    /**
     * Starts at -1 when no position is given; the one-label and no-argument constructors leave it
     * there.
     */
    int order = -1;
    // Show logic ids
    List<Integer> showLogicId = new ArrayList<Integer>();

    public AnswerEntry()
    {

    }
    
    public AnswerEntry(String label)
    {
        this.label  = label;    
    }
    
    public AnswerEntry(String label, boolean checked, int order, List<Integer> showLogicId)
    {
        this.label = label;
        this.checked = checked;
        this.order = order;
        // The given list is stored by reference, not copied, so later changes the caller makes to
        // it show up in this entry's equals and hashCode.
        this.showLogicId = showLogicId;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public int getOrder()
    {
        return order;
    }

    public List<Integer> getShowLogicId()
    {
        // Returns the internal list itself, so changes made through it change this entry.
        return showLogicId;
    }

    public void setLabel(String s)
    {
        // the answer label cannot be changed
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public void setShowLogicId(List<Integer> showLogicId)
    {
        // A null argument is ignored and the previous list stays.
        if (showLogicId != null)
		{
			this.showLogicId = showLogicId;
		}
    }

    @Override
    public int compareTo(Object o)
    {
        // if switching to long, cast the difference
        int diff = this.order - ((AnswerEntry) o).order;

        return diff;
    }
    
    @Override
    public boolean equals(Object o)
    {

        boolean b = true;
        if (this != o)
        {
            if (!(o instanceof AnswerEntry))
            {
                b = false;
            }
            else
            {
                AnswerEntry t = (AnswerEntry) o;
                 // Fields are checked in this order, and the first mismatch decides the result.
                 if (this.checked != t.checked)
                {
                    b = false;
                }
                 else if (this.order != t.order)
                {
                    b = false;
                }
                 else if (!this.label.equals(t.label))
                {
                    b = false;
                }
                 else if (!this.showLogicId.equals(t.showLogicId))
                {
                    b = false;
                }
            }
        }
        return b;
    }
    
    @Override
    public int hashCode()
    {
        // Combines the same four fields that equals compares, so equal entries get equal hashes.
        int res = label.hashCode();
        res = res * 31 + (checked ? 1 : 0);
        res = res * 31 + order;
        res = res * 31 + showLogicId.hashCode();
        return res;
    }

    @Override
    public String toString()
    {
        return "AnswerEntry{" +
                "label='" + label + '\'' +
                ", checked=" + checked +
                ", order=" + order +
                ", showLogicId=" + showLogicId +
                '}';
    }

}
