/*
 * Drives the scheduler under Robolectric as a user would, from the home screen onward. fillIn
 * opens Add_Scheduler, adds a schedule and fills in Select_daytime's name, times and days, and
 * save presses done and returns the next Add_Scheduler. Each test then checks what the screens
 * show, the toasts, what Mypreference holds, the services started or stopped, the receivers
 * registered or the alarm set at boot. The time-based tests read the real clock and first wait in
 * now() until the current minute has at least five seconds left, so the minute they read is still
 * current when they check.
 */
package com.zennebex.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a fresh application, so a schedule or flag saved by one test doesn't
 * reach the next.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    /** Select_daytime's day rows, Sunday first. */
    private static final int[] DAY_ROWS = {R.id.relative_sunday, R.id.relative_monday, R.id.relative_tuesday,
            R.id.relative_wednesday, R.id.relative_thursday, R.id.relative_friday, R.id.relative_saturday};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application as the screens, so it reads back what they save, and the tests
     * can also set values directly, as the receiver test does.
     */
    private final Mypreference prefs = new Mypreference(app);
    /**
     * The tests both set and read the wifi state through this object.
     */
    private final WifiManager wifi = Radio.wifi();

    /**
     * Clicks a time field, takes the latest dialog as the TimePickerDialog it should open, sets
     * the time and presses OK, so the screen gets the time as a user's choice; a different latest
     * dialog makes the cast throw ClassCastException.
     */
    private static void pickTime(Select_daytime screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the new schedule screen from home and fills it in, days by their Calendar number less one. */
    private static Select_daytime fillIn(String name, int startHour, int startMinute, int stopHour, int stopMinute,
            int... days) {
        // Home, then the scheduler button, then the add button, each step checked by Screens.next
        // against the class expected.
        Add_Scheduler scheduler = Screens.open(R.id.button_scheduler, Add_Scheduler.class);
        scheduler.findViewById(R.id.button_addSchedule).performClick();
        Select_daytime screen = Screens.next(scheduler, Select_daytime.class);
        ((EditText) screen.findViewById(R.id.edittext_scheduler_name)).setText(name);
        pickTime(screen, R.id.edittext_start, startHour, startMinute);
        pickTime(screen, R.id.edittext_off, stopHour, stopMinute);
        // Each number indexes DAY_ROWS, so 0 is Sunday and 6 Saturday; Calendar.MONDAY, 2, less
        // one gives 1 and clicks relative_monday. A click toggles the day, so a number given twice
        // leaves that day unchosen.
        for (int day : days) {
            screen.findViewById(DAY_ROWS[day]).performClick();
        }
        return screen;
    }

    /**
     * Only a schedule that passes the screen's checks starts Add_Scheduler; otherwise no activity
     * is started and Screens.next fails on the null intent.
     */
    private static Add_Scheduler save(Select_daytime screen) {
        screen.findViewById(R.id.Clickhere).performClick();
        return Screens.next(screen, Add_Scheduler.class);
    }

    @Test
    public void schedulerScreenShowsPlaceholdersUntilAScheduleIsSaved() {
        Add_Scheduler scheduler = Screens.open(R.id.button_scheduler, Add_Scheduler.class);
        assertEquals("Scheduler Name", Screens.text(scheduler, R.id.textview_schedulename));
        assertEquals("start time", Screens.text(scheduler, R.id.textview_starttime));
        assertEquals("stop time", Screens.text(scheduler, R.id.textview_stoptime));
        assertEquals("week days", Screens.text(scheduler, R.id.textview_days));

        // Both the screen's back button and the system back must lead to MainActivity.
        scheduler.findViewById(R.id.button_back).performClick();
        Screens.next(scheduler, MainActivity.class);
        scheduler = Screens.open(R.id.button_scheduler, Add_Scheduler.class);
        scheduler.onBackPressed();
        Screens.next(scheduler, MainActivity.class);
    }

    @Test
    public void newScheduleIsSavedAndShownWithItsDaysSundayIncluded() {
        // Days 1, 3 and 5 must show as "mon,wed,fri", and 7:05 is padded to "07:05".
        Add_Scheduler scheduler = save(fillIn("Work", 7, 5, 21, 30, 1, 3, 5));
        assertEquals("Work", Screens.text(scheduler, R.id.textview_schedulename));
        assertEquals("07:05", Screens.text(scheduler, R.id.textview_starttime));
        assertEquals("21:30", Screens.text(scheduler, R.id.textview_stoptime));
        assertEquals("mon,wed,fri", Screens.text(scheduler, R.id.textview_days));

        // Index 0 checks that Sunday is listed, and in the first place, not dropped or moved to
        // the end.
        assertEquals("sun,tue,thur,sat", Screens.text(save(fillIn("Weekend", 9, 0, 10, 0, 0, 2, 4, 6)), R.id.textview_days));
        // A single day shows with no comma.
        assertEquals("sun", Screens.text(save(fillIn("Sunday", 9, 0, 10, 0, 0)), R.id.textview_days));
    }

    @Test
    public void doneChecksTheNameTheTimesAndTheDays() {
        // An empty name must be reported on the field itself, as an error, before the times or
        // days are checked.
        Select_daytime screen = fillIn("", 7, 0, 8, 0, 1);
        EditText name = screen.findViewById(R.id.edittext_scheduler_name);
        screen.findViewById(R.id.Clickhere).performClick();
        assertEquals("Enter Scheduler name", name.getError().toString());

        name.setText("Same");
        // The stop time is set equal to the 7:00 start time, which must be refused with a toast.
        pickTime(screen, R.id.edittext_off, 7, 0);
        screen.findViewById(R.id.Clickhere).performClick();
        assertEquals("You can't on off wifi at same time", ShadowToast.getTextOfLatestToast());

        pickTime(screen, R.id.edittext_off, 8, 0);
        // Monday was the only day chosen; its second click unchecks it, leaving no day.
        screen.findViewById(DAY_ROWS[1]).performClick();
        assertFalse(((CheckBox) screen.findViewById(R.id.monday)).isChecked());
        screen.findViewById(R.id.Clickhere).performClick();
        assertEquals("Select atleast one day", ShadowToast.getTextOfLatestToast());
        // After each refusal the screen stays open and nothing is stored.
        assertFalse(screen.isFinishing());
        assertFalse(prefs.isValueEntered());
    }

    @Test
    public void cancelAndBackReturnWithoutSaving() {
        // Cancel and system back both return to Add_Scheduler, which still shows its placeholders.
        Select_daytime screen = fillIn("Unsaved", 7, 0, 8, 0, 2);
        screen.findViewById(R.id.cancel).performClick();
        assertEquals("Scheduler Name", Screens.text(Screens.next(screen, Add_Scheduler.class), R.id.textview_schedulename));

        screen = fillIn("Unsaved", 7, 0, 8, 0, 2);
        screen.onBackPressed();
        assertEquals("week days", Screens.text(Screens.next(screen, Add_Scheduler.class), R.id.textview_days));
        assertNull(prefs.getSchedulername());
    }

    @Test
    public void switchNeedsAScheduleThenStartsAndStopsTheService() {
        Add_Scheduler scheduler = Screens.open(R.id.button_scheduler, Add_Scheduler.class);
        ToggleButton toggle = scheduler.findViewById(R.id.togglebutton_scheduler);
        // With no schedule saved the switch must refuse: a toast, the button left off and no
        // service started.
        toggle.performClick();
        assertEquals("Add the Scheduler", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        scheduler = save(fillIn("Work", 7, 5, 21, 30, 1));
        toggle = scheduler.findViewById(R.id.togglebutton_scheduler);
        // Once a schedule is saved, switching on starts MyAlarmService and stores the on status.
        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertTrue(prefs.isSchedulestatus());
        assertEquals(MyAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Switching off again stops the same service and clears the status.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertFalse(prefs.isSchedulestatus());
        assertEquals(MyAlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void schedulerScreenHoldsItsReceiverOnlyWhileInFront() {
        Add_Scheduler scheduler = save(fillIn("Work", 7, 5, 21, 30, 1));
        // The scheduler's receiver is looked up by this action, the one it must be registered for.
        Intent tick = new Intent("android.intent.action.MAIN");
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pausing must unregister the receiver and resuming must register it again.
        system.callActivityOnPause(scheduler);
        assertFalse(shadowOf(app).getReceiversForIntent(tick).contains(scheduler.receiver));
        system.callActivityOnResume(scheduler);
        assertTrue(shadowOf(app).getReceiversForIntent(tick).contains(scheduler.receiver));

        ToggleButton toggle = scheduler.findViewById(R.id.togglebutton_scheduler);
        // Toggling the schedule on and off and then pressing back must not leave the receiver
        // registered after the pause.
        toggle.performClick();
        toggle.performClick();
        scheduler.onBackPressed();
        system.callActivityOnPause(scheduler);
        assertFalse(shadowOf(app).getReceiversForIntent(tick).contains(scheduler.receiver));
    }

    @Test
    public void deleteAsksFirstThenClearsTheSchedule() {
        Add_Scheduler scheduler = save(fillIn("Work", 7, 5, 21, 30, 1));
        scheduler.findViewById(R.id.togglebutton_scheduler).performClick();
        // Tapping the saved schedule must ask before deleting it.
        scheduler.findViewById(R.id.relative_layout_schedule).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete the Schedule?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's dismissal, posted to the main looper, run before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals("Work", Screens.text(scheduler, R.id.textview_schedulename));

        scheduler.findViewById(R.id.relative_layout_schedule).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Scheduler Name", Screens.text(scheduler, R.id.textview_schedulename));
        assertEquals("week days", Screens.text(scheduler, R.id.textview_days));
        assertFalse(prefs.isSchedulestatus());
        assertFalse(((ToggleButton) scheduler.findViewById(R.id.togglebutton_scheduler)).isChecked());
        assertEquals(MyAlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Now, at least five seconds before the minute ends. */
    private static Calendar now() throws InterruptedException {
        // At 10:14:57, for instance, it sleeps in 200 ms steps until 10:15:00, so the hour and
        // minute the caller reads won't change within the next five seconds.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
            Thread.sleep(200);
        }
        return Calendar.getInstance();
    }

    @Test
    public void serviceSwitchesWifiOnAtTheStartTimeOnAChosenDay() throws Exception {
        wifi.setWifiEnabled(false);
        Calendar now = now();
        // Calendar numbers days Sunday 1 to Saturday 7; less one gives the same 0 to 6 as
        // DAY_ROWS.
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        // Start is the current minute and stop two hours later on the hour, wrapping past
        // midnight: at 23:40 the stop is 01:00. Sunday is always chosen, and today is added unless
        // today is Sunday, since a second click on the same row would uncheck it.
        Add_Scheduler scheduler = save(fillIn("Now", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                (now.get(Calendar.HOUR_OF_DAY) + 2) % 24, 0, today == 0 ? new int[] {0} : new int[] {0, today}));
        scheduler.findViewById(R.id.togglebutton_scheduler).performClick();
        // Builds the service from the intent that the switch started and runs its start command
        // directly.
        ServiceController<MyAlarmService> service = Robolectric.buildService(MyAlarmService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Polls for up to 150 × 20 ms, about three seconds, idling the main looper each time so
        // work the service posts gets to run.
        for (int i = 0; i < 150 && !wifi.isWifiEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.destroy();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void receiverSwitchesOnlyAtItsTimesOnItsDays() throws Exception {
        Calendar now = now();
        // Times are stored as "HH:mm", e.g. 9:05 as "09:05"; later is one hour on, so 23:05
        // becomes "00:05".
        String time = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        String later = String.format("%02d:%02d", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24, now.get(Calendar.MINUTE));
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        Intent tick = new Intent("android.intent.action.MAIN");

        // With wifi on, a tick with no times stored and then with only a start time of now must
        // leave it on.
        wifi.setWifiEnabled(true);
        new MyReceiver().onReceive(app, tick);
        prefs.setStartTime(time);
        new MyReceiver().onReceive(app, tick);
        assertTrue(wifi.isWifiEnabled());

        // A stop time of now on today's day number must turn wifi off.
        prefs.setStartTime(later);
        prefs.setStopTime(time);
        prefs.setNumber(today);
        wifi.setWifiEnabled(true);
        new MyReceiver().onReceive(app, tick);
        assertFalse(wifi.isWifiEnabled());

        // A start time of now on another day, tomorrow here with Saturday's 6 wrapping to Sunday's
        // 0, must not turn wifi on.
        prefs.setNumber((today + 1) % 7);
        prefs.setStartTime(time);
        prefs.setStopTime(later);
        new MyReceiver().onReceive(app, tick);
        assertFalse(wifi.isWifiEnabled());

        // On today's day number, a start time an hour away must not turn wifi on either.
        prefs.setNumber(today);
        prefs.setStartTime(later);
        new MyReceiver().onReceive(app, tick);
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void bootSetsTheRepeatingAlarmOnlyWhenTheScheduleIsOn() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // With the schedule off, boot must set no alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());

        // With the schedule on, boot must set an RTC_WAKEUP alarm repeating every 4000 ms that
        // starts MyAlarmService.
        prefs.setSchedulestatus(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(4000, alarm.interval);
        ShadowPendingIntent starts = shadowOf(alarm.operation);
        assertTrue(starts.isServiceIntent());
        assertEquals(MyAlarmService.class.getName(), starts.getSavedIntent().getComponent().getClassName());
    }
}
