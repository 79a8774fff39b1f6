/*
 * Fragment that shows two help images chosen by level type. onCreate takes the type from the
 * level_type argument. onCreateView inflates the help layout and sets both ImageViews to the image
 * pair for types 1 to 4; any other type leaves the images the layout defines.
 */
package app.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import m.green.fliptiles.R;

public class HelpFragment extends Fragment {

    public static final int DEFAULT_LEVEL_TYPE = 0;
    /**
     * Stays 1, the lines images, when the fragment has no arguments; with arguments but no
     * level_type key, getInt returns 0, which matches no case below.
     */
    public int levelType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            levelType = arguments.getInt("level_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_help,
            container, false);

        ImageView ivHelp1 = (ImageView) view.findViewById(R.id.ivHelp1);
        ImageView ivHelp2 = (ImageView) view.findViewById(R.id.ivHelp2);

        switch (levelType) {
            case 1:
                ivHelp1.setImageResource(R.drawable.ic_help_lines1);
                ivHelp2.setImageResource(R.drawable.ic_help_lines2);
                break;
            case 2:
                ivHelp1.setImageResource(R.drawable.ic_help_cross1);
                ivHelp2.setImageResource(R.drawable.ic_help_cross2);
                break;
            case 3:
                ivHelp1.setImageResource(R.drawable.ic_help_xcross1);
                ivHelp2.setImageResource(R.drawable.ic_help_xcross2);
                break;
            case 4:
                ivHelp1.setImageResource(R.drawable.ic_help_square1);
                ivHelp2.setImageResource(R.drawable.ic_help_square2);
                break;
            default:
                break;
        }

        return view;
    }
}
