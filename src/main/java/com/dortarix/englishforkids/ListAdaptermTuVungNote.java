/*
 * Array adapter that turns each TuVung into a row with its picture, word, meaning and US and UK
 * phonetics. ChuyenCode derives drawable and raw resource names from the word's Code, and
 * reflection on R resolves them, with a fallback image when the lookup fails. Tapping the picture
 * opens a ViewDialog with the word's details. Each speaker icon plays its sound through a
 * MediaPlayer that releases itself when playback ends.
 */
package com.dortarix.englishforkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.List;

public class ListAdaptermTuVungNote extends ArrayAdapter<TuVung> {

    Context context;

    Activity activity;

    /**
     * Overwritten by every getView call with the item being drawn, so it only describes the
     * current row while getView runs; the click handlers read getItem(position) instead.
     */
    TuVung currentWord = new TuVung();

    public ListAdaptermTuVungNote(@NonNull Context context, int resource, List<TuVung> objects) {
        super(context, resource, objects);
        this.context = context;
        // The cast requires an Activity context; any other context throws ClassCastException here.
        this.activity = (Activity) context;
    }

    // Builds a resource name from the code: skips characters 16-19 and inserts
    // a marker for the image, US sound or UK sound variant
    private String ChuyenCode(String code, boolean kieuAnh, boolean us, boolean uk) {
        try {
            // With kieuAnh the result is "ta", characters 0-15, "5b", then characters 20-35, 36
            // characters in all; with us, "6a" follows character 0; with uk, "4d" follows
            // character 9.
            String result = "ta";
            int n;
            byte h;
            char[] arrCode = code.toCharArray();
            for (h = 0; h < 36; h++) {
                n = h;
                if (!(n > 15) || !(n < 20)) {
                    // A null Code or one shorter than 36 characters throws here; the catch returns
                    // an empty string, which matches no resource field.
                    result += arrCode[h];
                }
                if (kieuAnh) {
                    if (n == 15) {
                        result += "5b";
                    }
                }
                if (us) {
                    if (h == 0) {
                        result += "6a";
                    }
                }
                if (uk) {
                    if (n == 9) {
                        result += "4d";
                    }
                }
            }
            return result;
        } catch (Exception ex) {
            return "";
        }
    }

    private void PlaySound(int soundId) {
        try {
            // MediaPlayer.create returns null when the resource cannot be played; the resulting
            // exception is swallowed and no sound plays.
            final MediaPlayer mp = MediaPlayer.create(context, soundId);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each playback creates its own player, so releasing it on completion frees
                    // that player; overlapping taps each get a separate one.
                    mp.reset();
                    mp.release();
                }
            });
            mp.start();
        } catch (Exception w) {
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        if (getItem(position) != null) {
            currentWord = getItem(position);
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_dong_tu_vung_note, null);
        }

        ImageView imageViewHinhAnh = convertView.findViewById(R.id.imageViewHinhAnh);

        imageViewHinhAnh.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                try {
                    ViewDialog alert = new ViewDialog();
                    // For example Ten "apple" and KieuTuVung "n" give the title "apple (n)".
                    String title = getItem(position).Ten + " (" + getItem(position).KieuTuVung + ")";
                    alert.showDialog((Activity) context, title, getItem(position).ChiTiet, true);
                } catch (Exception w) {
                }

            }
        });

        try {
            String imageName = ChuyenCode(currentWord.Code, true, false, false);
            // Reflection maps the derived name to the int id of the R.drawable field with that
            // name; an unknown name throws and lands in the fallback.
            Field field = R.drawable.class.getField(imageName);
            Picasso.with(getContext()).load(field.getInt(null)).into(imageViewHinhAnh);
        } catch (Exception e1) {
            Picasso.with(getContext()).load(R.drawable.loadhinhbiloi).into(imageViewHinhAnh);
        }

        TextView textTen = convertView.findViewById(R.id.textViewTen);
        TextView textViewNghia = convertView.findViewById(R.id.textViewNghia);
        TextView textViewPhienAmUs = convertView.findViewById(R.id.textViewPhienAmUs);
        TextView textViewPhienAmUk = convertView.findViewById(R.id.textViewPhienAmUk);

        try {
            textTen.setText(currentWord.Ten);
            textViewNghia.setText(currentWord.Nghia);
            // Phonetics are wrapped in slashes, so "æpl" shows as "/æpl/".
            textViewPhienAmUs.setText("/" + currentWord.PhienAmUS + "/");
            textViewPhienAmUk.setText("/" + currentWord.PhienAmUK + "/");
        } catch (Exception w) {
            textTen.setText("");
            textViewNghia.setText("");
            textViewPhienAmUs.setText("/");
            textViewPhienAmUk.setText("/");
        }

        ImageView imageViewPlayUs = convertView.findViewById(R.id.imageViewPlayUs);
        imageViewPlayUs.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                Field field;
                try {
                    // Same derivation as the image but with the US marker, looked up among raw
                    // resources; failures are only logged.
                    field = R.raw.class.getField(ChuyenCode(getItem(position).Code, false, true, false));
                    int soundId = field.getInt(null);
                    PlaySound(soundId);
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }

            }
        });

        ImageView imageViewPlayUk = convertView.findViewById(R.id.imageViewPlayUk);
        imageViewPlayUk.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                Field field;
                try {
                    // UK variant: the marker goes after character 9 instead.
                    field = R.raw.class.getField(ChuyenCode(getItem(position).Code, false, false, true));
                    int soundId = field.getInt(null);
                    PlaySound(soundId);
                } catch (Exception e) {
                    Log.e("MyTag", "Failure to get drawable id.", e);
                }
            }
        });

        ImageView imageViewNote = convertView.findViewById(R.id.imageViewNote);
        imageViewNote.setTag(position);

        imageViewNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Every row shows the same fixed drawable in the note icon.
        Picasso.with(getContext()).load(R.drawable.tae0d263e6c76eb7a35b8ad12c3e7f228416).into(imageViewNote);

        return convertView;
    }


}
