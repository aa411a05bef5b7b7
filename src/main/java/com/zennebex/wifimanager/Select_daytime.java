/*
 * Collects a schedule name, a start time, a stop time and a set of weekdays, then saves them to
 * Mypreference and returns to Add_Scheduler. Both time fields open a TimePickerDialog through
 * showDialog; the two listeners share pHour and pMinute, and updateDisplay writes the picked time
 * both to the field and to preferences at once. Weekday rows toggle their checkboxes, and Done
 * checks the name, the times and the day choice before storing them, with the days packed into one
 * decimal number. An interstitial is loaded in onCreate and shown 14 s after a resume, on every
 * third time-field click, and on some day-row taps.
 */
package com.zennebex.wifimanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//Activity for selection of day time
public class Select_daytime extends Activity implements View.OnClickListener {
    /*
     * EditTexts are sl_name,Starttime,Stoptime
     * Button are Done and cancel
     * in timeset listeners datas will be recieved here
     *
     */
    EditText et_schedulername;
    EditText et_start;
    EditText et_stop;
    InterstitialAd mInterstitialAd;
    RelativeLayout rl_sunday, rl_monday, rl_tuesday, rl_wednesday, rl_thursday, rl_friday, rl_saturday;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; they must stay distinct.
     */
    static final int START_TIME_DIALOG_ID = 1;
    static final int STOP_TIME_DIALOG_ID = 2;
    /**
     * Time shared by both pickers: it starts at the current time in onCreate and is overwritten by
     * whichever picker was set last.
     */
    private int pHour;
    private int pMinute;
    private Button done;
    private Button cancel;
    Mypreference myPref;
    int countad = 0;
    /**
     * number holds the day encoding built on Done; count counts clicks on the two time fields for
     * the ad in onClick.
     */
    int number = 0, count = 0;
    /**
     * Created on the main thread and used to post mShowFullPageAdTask.
     */
    private Handler handler = new Handler();
    private CheckBox sunday, monday, tuesday, wednesday, thursday, friday, saturday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_daytime);
        // daysSelection registers listeners that read the checkbox fields assigned a few lines
        // below; this works because row taps only arrive after onCreate returns.
        initViews();
        daysSelection();
        final Calendar c = Calendar.getInstance();
        pHour = c.get(Calendar.HOUR_OF_DAY);
        pMinute = c.get(Calendar.MINUTE);
        //Set current time to Edittext to set on/off
        et_start.setText(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));
        et_stop.setText(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));
        adMobFullPageAd();
        sunday = findViewById(R.id.sunday);
        monday = findViewById(R.id.monday);
        tuesday = findViewById(R.id.tuesday);
        wednesday = findViewById(R.id.wednesday);
        thursday = findViewById(R.id.thursday);
        friday = findViewById(R.id.friday);
        saturday = findViewById(R.id.saturday);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Index 0 is Sunday through 6 for Saturday, and these indexes become the digits of
                // number.
                List<Boolean> days = new ArrayList<>();
                days.add(sunday.isChecked());
                days.add(monday.isChecked());
                days.add(tuesday.isChecked());
                days.add(wednesday.isChecked());
                days.add(thursday.isChecked());
                days.add(friday.isChecked());
                days.add(saturday.isChecked());
                // Encode the selected day indexes as decimal digits, starting fresh on each press
                number = 0;
                int digit = 0;
                for (int i = 0; i < 7; i++) {
                    if (days.get(i)) {
                        // Each checked day's index goes into the next higher decimal digit, lowest
                        // day first: Monday, Wednesday and Friday give 1 + 3*10 + 5*100 = 531, and
                        // Sunday with Monday gives 0 + 1*10 = 10.
                        number = number + (i * (int) Math.pow(10, digit));
                        digit++;
                    }
                }


                //If scheduler name is empty then show an error on the field
                if (et_schedulername.getText().toString().equals("")) {
                    et_schedulername.requestFocus();
                    et_schedulername.setError("Enter Scheduler name");

                }

                // If off time and on time are the same then show a toast message
                else if (et_start.getText().toString().equals(et_stop.getText().toString())) {
                    Toast.makeText(Select_daytime.this, "You can't on off wifi at same time", Toast.LENGTH_SHORT).show();
                } else if (sunday.isChecked() == false && monday.isChecked() == false && tuesday.isChecked() == false && wednesday.isChecked() == false && thursday.isChecked() == false && friday.isChecked() == false && saturday.isChecked() == false) {

                    Toast.makeText(Select_daytime.this, "Select atleast one day", Toast.LENGTH_SHORT).show();
                } else {
                    // Times picked earlier were already stored by updateDisplay; storing them
                    // again from the fields also covers a field still holding its initial time.
                    myPref.setSchedulername(et_schedulername.getText().toString());
                    myPref.setNumber(number);
                    myPref.setStartTime(et_start.getText().toString());
                    myPref.setStopTime(et_stop.getText().toString());
                    myPref.setValueEntered(true);
                    myPref.setCount(1);
                    // Resets the day number and the click counter before leaving, since this
                    // activity finishes right after.
                    number = 0;
                    count = 0;
                    Intent intent = new Intent(Select_daytime.this, Add_Scheduler.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without running the Done checks, though times picked here were already
                // written to preferences.
                Intent intent = new Intent(Select_daytime.this, Add_Scheduler.class);
                startActivity(intent);
                finish();
            }
        });
    }

    //Setting ids for views
    private void initViews() {
        et_schedulername = findViewById(R.id.edittext_scheduler_name);

        et_start = findViewById(R.id.edittext_start);

        et_stop = findViewById(R.id.edittext_off);

        done = findViewById(R.id.Clickhere);

        cancel = findViewById(R.id.cancel);

        // myPref is created here, so initViews must run before updateDisplay or Done can use it.
        myPref = new Mypreference(this);

        // The activity itself handles clicks on both time fields; see onClick.
        et_start.setOnClickListener(this);
        et_stop.setOnClickListener(this);

    }

    /**
     * Method that sets up and manages the fullpage ad for Admob.
     */
    private void adMobFullPageAd() {

        mInterstitialAd = new InterstitialAd(this);

        // Reads the full-page unit id through a new Mypreference instance rather than myPref.
        mInterstitialAd.setAdUnitId(new Mypreference(Select_daytime.this).getAdmobFullpageId());

        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {

            @Override

            public void onAdClosed() {

                // Loading again after each close keeps an ad ready for the next show call.
                requestNewInterstitial();

            }

        });

    }

    //Request a new interstitial full page ad from admob in the background
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    //Interstitial ad
    Runnable mShowFullPageAdTask = new Runnable() {

        @Override
        public void run() {
            // The handler runs this on the main thread, where it was created, so runOnUiThread
            // executes the body at once; isLoaded skips an ad that is not ready.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (mInterstitialAd.isLoaded()) {

                        mInterstitialAd.show();

                    }


                }

            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled on every resume and removed on pause, so the ad appears only if the screen
        // stays in front for 14 seconds.
        handler.postDelayed(mShowFullPageAdTask, 14000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(mShowFullPageAdTask);
    }

    @Override
    public void onClick(View v) {
        // On click 3 the ad is shown if loaded, and count returns to 0 either way, so clicks 1 and
        // 2 never show it.
        count++;
        if (count == 3) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            count = 0;
        }
        if (v == et_start) {
            // Show the TimePickerDialog when the et_start edit text view is clicked
            showDialog(START_TIME_DIALOG_ID);
        }
        if (v == et_stop) {
            // Show the TimePickerDialog when the et_stop edit text view is clicked
            showDialog(STOP_TIME_DIALOG_ID);
        }
    }

    // display the selected time
    private void updateDisplay(TimePickerDialog.OnTimeSetListener listener) {
        // The listener identity decides which field is updated; any listener other than
        // mStartTimeSetListener updates the stop time. The time is also written to preferences at
        // once, before Done is pressed.
        if (listener == mStartTimeSetListener) {
            // pad keeps both parts at two digits, so 9:05 is written as "09:05".
            et_start.setText(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));
            myPref.setStartTime(pad(pHour) + ":" + pad(pMinute));
        } else {
            et_stop.setText(new StringBuilder().append(pad(pHour)).append(":").append(pad(pMinute)));
            myPref.setStopTime(pad(pHour) + ":" + pad(pMinute));
        }
    }

    /**
     * Pads values below 10 with a leading zero: 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    // the call back received when the user "sets" the time in the dialog
    private TimePickerDialog.OnTimeSetListener mStartTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                // hourOfDay is 0..23 even though the dialogs use the 12-hour view, so the fields
                // hold 24-hour text.
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    pHour = hourOfDay;
                    pMinute = minute;
                    updateDisplay(mStartTimeSetListener);
                }
            };
    private TimePickerDialog.OnTimeSetListener mStopTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    pHour = hourOfDay;
                    pMinute = minute;
                    updateDisplay(mStopTimeSetListener);
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity keeps the dialog returned for each id, so this runs the first time that id
        // is shown and later calls reuse it; any other id yields null.
        switch (id) {
            case START_TIME_DIALOG_ID:
                // set time picker to the last chosen time
                return new TimePickerDialog(this,
                        mStartTimeSetListener, pHour, pMinute, false);
            case STOP_TIME_DIALOG_ID:
                // set time picker to the last chosen time
                return new TimePickerDialog(this,
                        mStopTimeSetListener, pHour, pMinute, false);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel and returns to Add_Scheduler.
        Intent intent = new Intent(this, Add_Scheduler.class);
        startActivity(intent);
        finish();
    }

    /**
     * Binds the seven row layouts so that tapping a row flips its checkbox, which Done reads
     * later.
     */
    private void daysSelection() {
        rl_sunday = findViewById(R.id.relative_sunday);
        rl_monday = findViewById(R.id.relative_monday);
        rl_tuesday = findViewById(R.id.relative_tuesday);
        rl_wednesday = findViewById(R.id.relative_wednesday);
        rl_thursday = findViewById(R.id.relative_thursday);
        rl_friday = findViewById(R.id.relative_friday);
        rl_saturday = findViewById(R.id.relative_saturday);

        // The Sunday, Tuesday, Thursday and Friday rows show the interstitial, if it is loaded,
        // before toggling.
        rl_sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                if (sunday.isChecked() == false) {
                    sunday.setChecked(true);

                } else {
                    sunday.setChecked(false);
                }
            }
        });
        // The Monday row only toggles, without an ad.
        rl_monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (monday.isChecked() == false) {
                    monday.setChecked(true);

                } else {
                    monday.setChecked(false);
                }
            }
        });
        rl_tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                if (tuesday.isChecked() == false) {
                    tuesday.setChecked(true);

                } else {
                    tuesday.setChecked(false);
                }
            }
        });
        // The Wednesday row only toggles, without an ad.
        rl_wednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wednesday.isChecked() == false) {
                    wednesday.setChecked(true);

                } else {
                    wednesday.setChecked(false);
                }
            }
        });
        rl_thursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                if (thursday.isChecked() == false) {
                    thursday.setChecked(true);

                } else {
                    thursday.setChecked(false);
                }
            }
        });
        rl_friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                if (friday.isChecked() == false) {
                    friday.setChecked(true);

                } else {
                    friday.setChecked(false);
                }
            }
        });
        // The Saturday row only toggles, without an ad.
        rl_saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saturday.isChecked() == false) {
                    saturday.setChecked(true);

                } else {
                    saturday.setChecked(false);
                }
            }
        });


    }
}
