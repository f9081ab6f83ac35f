package com.alsalin.homeinventory.autocomplete;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.model.SubCategory;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Tag field of the product form: each picked tag sub-category shows as a token with its name.
 */
public class ContactsCompletionView extends TokenCompleteTextView<SubCategory> {

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(SubCategory subCategory) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = l.inflate(R.layout.person_layout, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(subCategory.getName());
        return view;
    }

    /**
     * Only an existing tag can be picked: text that matches none makes no token.
     */
    @Override
    protected SubCategory defaultObject(String completionText) {
        return null;
    }
}
