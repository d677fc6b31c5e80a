/*
 * Builds a brush-settings dialog with a seek bar for stroke size and, only when the arguments
 * carry a "color" key, a row of colour radio buttons. onCreateDialog reads "size" and the optional
 * "color" from the arguments and tags each radio button with its colour int. Seek bar moves go to
 * the ProgressChangeListener, and checked radio changes go to the ColorChangerListener. Both
 * listeners are plain fields set through setters and checked for null at each event, so a missing
 * listener just drops the event.
 */
package com.norsavel.cms.jtc.home.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norsavel.cms.jtc.R;

public class DrawDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener{


    ProgressChangeListener poChangeListener;

    ColorChangerListener colorChangerListener;


    View view;

    LinearLayout colorLinearLayout;

    SeekBar paintSeekBar;

    TextView paintText;

    RadioGroup colorGroup;

    RadioButton radioButtonBlack;

    RadioButton radioButtonRed;

    RadioButton radioButtonBlue;

    RadioButton radioButtonOrange;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments must not be null here; with no "size" key getInt returns 0, so the seek bar
        // and label start at 0.
        int size = bundle.getInt("size");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        view = LayoutInflater.from(getActivity()).inflate(R.layout.drawview_alert, null);
        colorLinearLayout = view.findViewById(R.id.color_layout);
        paintSeekBar = view.findViewById(R.id.eraser_seekbar);
        paintSeekBar.setProgress(size);
        paintText = view.findViewById(R.id.paint_text_1);
        // Concatenating with "" turns the int into text, so a size of 12 shows "12".
        paintText.setText(size+"");

        colorGroup = view.findViewById(R.id.color_group);
        colorGroup.setOnCheckedChangeListener(this);
        radioButtonBlack = view.findViewById(R.id.color_black);
        // Each button stores its colour int as its tag, so onCheckedChanged reads the colour back
        // from the button instead of repeating the mapping; the orange button carries
        // Color.YELLOW.
        radioButtonBlack.setTag(Color.BLACK);
        radioButtonRed = view.findViewById(R.id.color_red);
        radioButtonRed.setTag(Color.RED);
        radioButtonBlue = view.findViewById(R.id.color_blue);
        radioButtonBlue.setTag(Color.BLUE);
        radioButtonOrange = view.findViewById(R.id.color_orange);
        radioButtonOrange.setTag(Color.YELLOW);

        // A colour matching none of the four constants shows the row but leaves every button
        // unchecked. The group listener is already attached, so checking a button here also fires
        // onCheckedChanged, and colorChange if a listener is set.
        if(bundle.containsKey("color")){
            colorLinearLayout.setVisibility(View.VISIBLE);
            int color = bundle.getInt("color");
            if(color==Color.BLACK){
                radioButtonBlack.setChecked(true);
            }else if(color==Color.RED){
                radioButtonRed.setChecked(true);
            }else if(color==Color.BLUE){
                radioButtonBlue.setChecked(true);
            }else if(color==Color.YELLOW){
                radioButtonOrange.setChecked(true);
            }
        }
        builder.setView(view);
        // The listener is attached after setProgress(size), so the starting value never reaches
        // poChangeListener; only later progress changes are forwarded.
        paintSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                paintText.setText(progress+"");
                if(poChangeListener!=null){
                    poChangeListener.progressChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return builder.create();
    }
    public void setProgressChangeListenr(ProgressChangeListener poChangeListener){
        this.poChangeListener = poChangeListener;
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // color stays 0 when checkedId matches none of the four ids, for example -1 after the
        // group is cleared, and that 0 is still passed to the listener.
        int color = 0;
        if(checkedId== R.id.color_black){
            // Unboxes the Integer tag set in onCreateDialog, so the tags must be in place before
            // any check change.
            color = (int)radioButtonBlack.getTag();
        }else if(checkedId==R.id.color_red){
            color = (int)radioButtonRed.getTag();
        }else if(checkedId==R.id.color_blue){
            color = (int)radioButtonBlue.getTag();
        }else if(checkedId==R.id.color_orange){
            color = (int)radioButtonOrange.getTag();
        }
        if(colorChangerListener!=null){
            colorChangerListener.colorChange(color);
        }
    }

    public interface ProgressChangeListener{

        public void progressChange(int progress);

    }

    public void setColorChangeListener(ColorChangerListener colorChangerListener){
        this.colorChangerListener = colorChangerListener;
    }


    public interface ColorChangerListener{
        public void colorChange(int color);
    }

}
