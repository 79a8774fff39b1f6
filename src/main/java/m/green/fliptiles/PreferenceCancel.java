/*
 * A preference row drawn from a custom layout, whose onoffToggle view gets a click handler built
 * around this preference each time the row is bound.
 */
package m.green.fliptiles;

import androidx.preference.PreferenceViewHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;

import app.game.ClearSoundClickListener;

public class PreferenceCancel extends Preference {

    public interface CancelListener {

    }

    public CancelListener listener;

    public PreferenceCancel(
            Context context,
            AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);

        // Set the layout resource
        setLayoutResource(R.layout.preference_cancel);
    }

    public PreferenceCancel(
            Context context,
            AttributeSet attrs)
    {
        // Both shorter constructors fall back to the platform preference style, so all three set
        // the custom layout.
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public PreferenceCancel(
            Context context)
    {
        this(context, null, android.R.attr.preferenceStyle);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {

        super.onBindViewHolder(holder);

        // Binding can repeat for a recycled row, so the handler is attached afresh each time. The
        // layout must contain onoffToggle, or the null view makes this fail.
        View onoffToggle = holder.findViewById(R.id.onoffToggle);

        onoffToggle.setClickable(true);
        onoffToggle.setOnClickListener(new ClearSoundClickListener(this));
    }

}
