/*
 * Robolectric tests that drive the scenario, smart programming, time zone and agenda screens by
 * clicking their views, then check the lists held by the singleton managers. Each test opens the
 * main activity and moves between screens with select or openFromAgenda. It waits on the wall
 * clock with Thread.sleep wherever the box answers after a delay, then calls settle so that work
 * posted to the main looper runs and lists lay out their rows. The managers are process-wide
 * singletons, so data seeded by one test would reach the next unless backOnline clears it after
 * every test. Each step keeps the same order: seed the state, navigate, settle, and only then read
 * views.
 */
package com.lorvivik.tahoma.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.CalendarDayManager
import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.models.CalendarRuleWeekly
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.requests.EPRequestManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.adapter.ScenarioActionSelectAdapter
import com.lorvivik.tahoma.adapter_lot.CalendarCreationObjectAdapter
import com.lorvivik.tahoma.adapter_lot.model.DayCreationRecyclerModel
import com.lorvivik.tahoma.adapter_lot.viewholder.calendar.DayTriggerViewHolder
import com.lorvivik.tahoma.fragment.AgendaFragment
import com.lorvivik.tahoma.fragment.SmartFragment
import com.lorvivik.tahoma.fragment.calendar.CreateCalendarRuleFragment
import com.lorvivik.tahoma.fragment.calendar.CreateEditDayFragment
import com.lorvivik.tahoma.fragment.calendar.DaysListFragment
import com.lorvivik.tahoma.fragment.calendar.action.ProgrammingActionFragmentLot
import com.lorvivik.tahoma.fragment.TimeZoneFragment
import com.lorvivik.tahoma.fragment.scenario.CreateScenarioFragment
import com.lorvivik.tahoma.fragment.scenario.ScenarioFragment
import com.lorvivik.tahoma.helper.TaHomaTypeHelper
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.models.CalendarCreationObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.json.JSONObject
import java.time.Duration
import java.util.Calendar

/**
 * The scenario editor, the smart programming list, the time zone screen and the agenda's rules and
 * days, reached from the demo home as the user reaches them.
 */
@RunWith(RobolectricTestRunner::class)
// The scenario editor's rows have no "not selected" picture (id -1): Android's BitmapFactory then
// answers null, which the adapter expects; only the real BitmapFactory does so.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], application = Tahoma::class)
class ScenarioScreensTest {

    /**
     * Runs after every test and resets the shared manager state that the tests seed: the offline
     * flag, the user location, the calendar days, both rule lists and the if-then triggers.
     * Without this, a day or rule left by one test would make the single() and isEmpty() checks of
     * a later test fail.
     */
    @After
    fun backOnline() {
        EPOSAgent.setIsOffLine(false)
        // Clearing the location matters because only the two time zone tests set one, and
        // TimeZoneFragment reads whatever location is current.
        EPSetupManager.getInstance().currentUserLocation = null
        CalendarDayManager.getInstance().setDayList(null)
        // Fresh empty lists are assigned rather than old ones being cleared, so a list that a test
        // handed in with listOf stays untouched.
        CalendarRuleManager.getInstance().weeklyRules = ArrayList()
        CalendarRuleManager.getInstance().specificRules = ArrayList()
        SetupTriggerManager.getInstance().setIfThenTriggers(null)
    }

    /** Runs the main looper and lays the screen out, so that lists bind their rows. */
    private fun settle(main: PortraitActivity) {
        // idleFor moves the paused main looper's clock forward one second and runs delayed posts
        // that fall due in that time. A plain idle() would run only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val decor = main.window.decorView
        // Measuring and laying out the decor view at a fixed 1080 by 1920 with EXACTLY specs gives
        // RecyclerView and ListView a size. They then create and bind the child rows that
        // getChildAt and findViewHolderForAdapterPosition return.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    /**
     * Turns a fragment tag into its index in TaHomaTypeHelper.getFragmentTagsForType(), passes it
     * to the activity's drawer callback, and runs the NavigationManager. It then settles and
     * returns the root view of the fragment now in R.id.container. A tag missing from that list
     * gives index -1, and an empty container makes the !! throw.
     */
    private fun select(main: PortraitActivity, tag: String): View {
        // Screens opened within a second of the last one are refused (by the wall clock).
        Thread.sleep(1100)
        main.onNavigationDrawerItemSelected(TaHomaTypeHelper.getFragmentTagsForType().indexOf(tag), null, null)
        // run() is called before settle so that the new fragment is already in the container when
        // the decor view is measured and the container is looked up.
        NavigationManager.getInstance().run()
        settle(main)
        return main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    }

    /**
     * Looks the editor up by its tag rather than through the container. The cast throws if no
     * fragment with CreateScenarioFragment.TAG was added.
     */
    private fun openEditor(main: PortraitActivity): CreateScenarioFragment {
        select(main, ScenarioFragment.TAG).findViewById<View>(R.id.lay_add_scenario_img).performClick()
        settle(main)
        return main.supportFragmentManager.findFragmentByTag(CreateScenarioFragment.TAG) as CreateScenarioFragment
    }

    /**
     * Drives the whole creation path: choose a device in the editor's list, set it in the device
     * dialog, name the scenario, save, and wait for the box's answer. It then finds the new group
     * among the manager's action groups.
     */
    @Test
    fun newScenarioWithAnActionIsSavedInTheActionGroups() {
        val main = openMainScreen()
        val editor = openEditor(main)
        val screen = editor.requireView()
        val list = screen.findViewById<ListView>(R.id.listView)
        val adapter = list.adapter as ScenarioActionSelectAdapter
        // Finds the adapter position of the "Bedroom light" row. first throws
        // NoSuchElementException if no row has that label, so the test fails there rather than on
        // a wrong click.
        val light = (0 until adapter.count).first { adapter.getItem(it).label == "Bedroom light" }

        // Ticking a device opens its screen, where the user steers it and keeps the action.
        list.getChildAt(light - list.firstVisiblePosition).findViewById<View>(R.id.selector).performClick()
        // The tap posts the device dialog's showing to the main looper, and idle() runs it before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        val device = ShadowDialog.getLatestDialog()
        device.findViewById<View>(R.id.onoffview).performClick()
        device.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<EditText>(R.id.et_name).setText("Evening")
        val save = screen.findViewById<Button>(R.id.btn_ok)
        // Both an action and a name are now set; the name test shows the button starts out
        // disabled.
        assertTrue(save.isEnabled)
        save.performClick()

        // The demo box answers after three seconds.
        Thread.sleep(3500)
        // The box's answer reaches the manager through the main looper, so the sleep alone does
        // not update actionGroups.
        shadowOf(Looper.getMainLooper()).idle()
        val saved = ActionGroupManager.getInstance().actionGroups.first { it.actionGroupName == "Evening" }
        // Exactly one action was kept: the device ticked above, identified by its device URL.
        assertEquals(listOf("io://0000-0000-0001/1000002"), saved.actions.map { it.deviceUrl })
        // The other scenarios are still found by their id.
        assertNotNull(ActionGroupManager.getInstance().getActionGroupById("demo-actiongroup-1"))
    }

    @Test
    fun editedScenarioIsRenamedInPlace() {
        val main = openMainScreen()
        // findViewById returns the first matching view in the tree, so this edits the first
        // scenario row, which is the demo "Good night" scenario.
        select(main, ScenarioFragment.TAG).findViewById<View>(R.id.ib_edit_icon).performClick()
        settle(main)
        val editor = main.supportFragmentManager.findFragmentByTag(CreateScenarioFragment.TAG)!!.requireView()
        val name = editor.findViewById<EditText>(R.id.et_name)
        assertEquals("Good night", name.text.toString())

        name.setText("Sleep")
        editor.findViewById<View>(R.id.btn_ok).performClick()
        Thread.sleep(3500)
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if saving added a second group instead of replacing the demo one. The oid
        // check then shows that the same group was renamed.
        val saved = ActionGroupManager.getInstance().actionGroups.single()
        assertEquals("Sleep", saved.actionGroupName)
        assertEquals("demo-actiongroup-1", saved.actionGroupOID)
        // Both of the demo scenario's actions survive a rename that never touches the action list.
        assertEquals(2, saved.actions.size)
    }

    @Test
    fun scenarioAddedWhileTheListIsShownIsScheduledFromItsRow() {
        val main = openMainScreen()
        val screen = select(main, ScenarioFragment.TAG)
        val demo = ActionGroupManager.getInstance().getActionGroupById("demo-actiongroup-1")!!
        // The new group reuses the demo scenario's actions, so it is valid without going through
        // the editor.
        ActionGroupManager.getInstance().createActionGroup(ActionGroup.Builder().name("Evening").setActions(demo.actions).build())
        // The demo box answers after three seconds.
        Thread.sleep(3500)
        // settle, not just idle, so the RecyclerView lays out and binds the row that the manager's
        // update added while the list was on screen.
        settle(main)
        val list = screen.findViewById<RecyclerView>(R.id.grid_scenerio)
        // Collects the rows that are currently bound and picks the one titled "Evening". first
        // throws if the new scenario never reached the list.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title).text.toString() == "Evening" }

        // Opens that row's schedule panel, sets its seek bar, then taps the time to send the
        // scheduled launch.
        row.findViewById<View>(R.id.ib_sch_icon).performClick()
        row.findViewById<SeekBar>(R.id.sb_scheduled).progress = 30
        row.findViewById<View>(R.id.tv_time).performClick()

        val evening = ActionGroupManager.getInstance().actionGroups.first { it.actionGroupName == "Evening" }
        assertTrue(evening.isScheduled)
        // Once sent, the schedule closes, and no other row's delay has been set.
        settle(main)
        // Checks every bound row, Evening's own included. Its bar is back to 0 and its panel
        // closed once the schedule was sent.
        for (i in 0 until list.childCount) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById<View>(R.id.lv_scheduledLayout).visibility)
            assertEquals(0, list.getChildAt(i).findViewById<SeekBar>(R.id.sb_scheduled).progress)
        }
    }

    @Test
    fun launchedScenarioIsNamedInItsDialog() {
        val main = openMainScreen()
        // The first play icon in the list belongs to the demo "Good night" scenario.
        select(main, ScenarioFragment.TAG).findViewById<View>(R.id.iv_scen_icon).performClick()
        settle(main)

        // android.R.id.message is the message view of a standard AlertDialog, so this reads the
        // dialog's text.
        assertEquals("The scenario \"Good night\" has started.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun scenarioNameMustBeGivenAndUnused() {
        val main = openMainScreen()
        val editor = openEditor(main)
        val name = editor.requireView().findViewById<EditText>(R.id.et_name)
        val save = editor.requireView().findViewById<Button>(R.id.btn_ok)
        // Without an action nor a name nothing can be saved.
        assertTrue(!save.isEnabled)

        // "Good night" is the demo scenario's name, already held by a group in the manager.
        name.setText("Good night")
        save.performClick()
        // The duplicate name is reported as the field's error instead of being sent.
        assertEquals(main.getString(R.string.tahoma_common_js_label_rename_alreadyused), name.error.toString())
        // Only the demo group is present, so no request to create one was made.
        assertEquals(1, ActionGroupManager.getInstance().actionGroups.size)
    }

    @Test
    fun smartScreenListsTheIfThenTriggersOrItsPlaceholder() {
        val main = openMainScreen()
        // Triggers are seeded before the screen opens, so the list is built with this one row.
        SetupTriggerManager.getInstance().setIfThenTriggers(listOf(SetupTrigger(JSONObject(
            """{"oid":"demo-trigger-1","label":"Heat when cold","mode":1}"""))))
        val screen = select(main, SmartFragment.TAG)
        assertTrue(texts(screen).contains("Heat when cold"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.placeholder_smart).visibility)

        // When the box reports that the last one is gone, the placeholder takes the list's place.
        SetupTriggerManager.getInstance().setIfThenTriggers(null)
        // Clearing the list alone changes nothing on screen. notifyListeners makes the smart
        // screen reload and switch to its placeholder.
        SetupTriggerManager.getInstance().notifyListeners()
        settle(main)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.placeholder_smart).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.list_programmation).visibility)
    }

    @Test
    fun smartActivationProgressWaitsForTheRequestedMode() {
        val main = openMainScreen()
        val trigger = SetupTrigger(JSONObject("""{"oid":"demo-trigger-1","label":"Heat when cold","mode":2}"""))
        SetupTriggerManager.getInstance().setIfThenTriggers(listOf(trigger))
        // The demo box lists no function; its sensor triggers are turned on here.
        GatewayManager.getInstance().currentGateWay.setFunctions("TRIGGERS_SENSORS")
        val screen = select(main, SmartFragment.TAG)
        // Tapping the first row's toggle requests activation and shows a progress dialog that
        // waits for the box to confirm.
        screen.findViewById<RecyclerView>(R.id.list_programmation).getChildAt(0).findViewById<View>(R.id.toggle).performClick()
        val progress = ShadowDialog.getLatestDialog()

        // The box's first update still reports the trigger off; the next one reports it on.
        trigger.mode = SetupTrigger.TriggerMode.inactive
        // After a second of looper time with the mode still inactive, the dialog must still be up.
        settle(main)
        assertTrue(progress.isShowing)
        trigger.mode = SetupTrigger.TriggerMode.active
        // notifyUpdatedListeners tells the screen of the update. Now that the trigger reads
        // active, the progress dialog is dismissed.
        SetupTriggerManager.getInstance().notifyUpdatedListeners()
        settle(main)
        assertFalse(progress.isShowing)
    }

    @Test
    fun timeZoneScreenShowsAndChangesTheLocationTimeZone() {
        val main = openMainScreen()
        val location = UserLocation()
        // Etc zones use the POSIX sign, which is reversed, so Etc/GMT-1 is one hour ahead of UTC.
        // That is why the screen shows "UTC +1".
        location.timeZone = "Etc/GMT-1"
        location.twilightAngle = UserLocation.TWILIGHT_ANGLE_NAUTICAL
        location.isTwilightOffsetEnabled = false
        EPSetupManager.getInstance().currentUserLocation = location
        // Waits out the one-second refusal of new screens, because the activity has just opened
        // its first one.
        Thread.sleep(1100)
        // Opened directly with replaceFragment, since the time zone screen is not reached through
        // select here.
        NavigationManager.getInstance().replaceFragment(TimeZoneFragment(), main.supportFragmentManager, null, true)
        settle(main)
        val screen = main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        val manual = screen.findViewById<TextView>(R.id.txt_manual)
        assertEquals("UTC +1", manual.text.toString())
        // The twilight angle set on the location is shown by its label text.
        assertEquals(main.getString(R.string.twilight_angle_nautical), screen.findViewById<TextView>(R.id.txt_angle).text.toString())

        manual.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picking a zone from the list writes it into the same location object held by
        // EPSetupManager, so the test reads it back from its own reference.
        shadowOf(dialog).clickOnItem(17)
        assertEquals("Europe/Paris", location.timeZone)
    }

    @Test
    fun timeZoneUpdateLeavesNoRequestListenerBehind() {
        val main = openMainScreen()
        val location = UserLocation()
        location.timeZone = "Europe/Paris"
        EPSetupManager.getInstance().currentUserLocation = location
        Thread.sleep(1100)
        NavigationManager.getInstance().replaceFragment(TimeZoneFragment(), main.supportFragmentManager, null, true)
        settle(main)
        // Sends the phone's own time zone as the location's zone, which goes through
        // EPRequestManager.
        main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<View>(R.id.btn_phone_timezone).performClick()
        settle(main)

        // m_listeners is private, so reflection is used to read the singleton request manager's
        // registered listeners after the request has finished.
        val listeners = EPRequestManager::class.java.getDeclaredField("m_listeners").apply { isAccessible = true }
            .get(EPRequestManager.getInstance()) as List<*>
        // An anonymous or inner class declared in TimeZoneFragment has that fragment as its
        // enclosingClass. Any such entry would be a listener the screen registered and never
        // removed. The !! fails on a null entry.
        assertTrue(listeners.none { it!!.javaClass.enclosingClass == TimeZoneFragment::class.java })
    }

    /** The demo has no programmed day: the user's "Work week" day runs the demo scenario at 22:30. */
    private fun seedDay() = CalendarDayManager.getInstance().setDayList(mutableListOf(CalendarDay(JSONObject(
        """{"oid":"demo-day-1","label":"Work week","type":"WORK_DAY","metadata":"","dayTimeTriggers":[{"startActionGroupTimeTrigger":
           {"actionGroupOID":"demo-actiongroup-1","hours":22,"minutes":30,"triggerType":"TIME","enabled":true}}]}"""))))

    /** On the day editor just opened: the demo scenario as its action, the name "Holidays", every day; saved. */
    private fun saveNewDayWithTheDemoScenario(main: PortraitActivity, holiday: Boolean) {
        // The day editor was opened just before this, and the action screen would be refused
        // within the same second.
        Thread.sleep(1100)
        main.supportFragmentManager.findFragmentByTag(CreateEditDayFragment.TAG)!!.requireView()
            .findViewById<View>(R.id.ll_add_action).performClick()
        settle(main)

        // The action: the demo scenario, at the time offered.
        val action = main.supportFragmentManager.findFragmentByTag(ProgrammingActionFragmentLot.TAG)!!.requireView()
        val scenarios = action.findViewById<ListView>(R.id.list)
        // performItemClick runs the list's item listener for position 0 and id 0, selecting the
        // first scenario offered.
        scenarios.performItemClick(scenarios.getChildAt(0), 0, 0)
        // The same OK button is tapped twice: the first tap takes the scenario, the second keeps
        // the time the screen offers.
        action.findViewById<View>(R.id.btn_ok).performClick()
        action.findViewById<View>(R.id.btn_ok).performClick()
        settle(main)

        // Then its name and type, then the days it runs on.
        val day = main.supportFragmentManager.findFragmentByTag(CreateEditDayFragment.TAG)!!.requireView()
        // The first OK leaves the action step for the step that names the day and sets its type.
        day.findViewById<View>(R.id.btn_ok).performClick()
        day.findViewById<EditText>(R.id.et_name).setText("Holidays")
        // Choosing the holiday radio button gives the saved day the type HOLIDAY; otherwise the
        // default type is kept.
        if (holiday) {
            day.findViewById<View>(R.id.rb_holiday).performClick()
        }
        // The second OK moves to the days it runs on, and the third saves the day and then its
        // rule.
        day.findViewById<View>(R.id.btn_ok).performClick()
        day.findViewById<View>(R.id.rb_everyday).performClick()
        day.findViewById<View>(R.id.btn_ok).performClick()
        // The demo box stores the day, then its rule, three seconds each.
        Thread.sleep(3500)
        // The two requests are answered one after the other, so the waits add up to seven seconds.
        Thread.sleep(3500)
        settle(main)
    }

    /** The programming screen of the seeded day, which runs every day since 2000 (rule demo-rule-1). */
    private fun openRunningEveryDayRule(main: PortraitActivity): View {
        // Seeds the day, then a weekly rule for it that starts on 1 January 2000. Its end fields
        // are all DATE_INFINIT, so no end date is set and the rule is running on today's date.
        seedDay()
        val everyDay = CalendarRuleWeekly(CalendarRuleWeekly.DayMask.AllDays.value, "demo-day-1")
        everyDay.oid = "demo-rule-1"
        everyDay.startYear = 2000
        everyDay.startMonth = 1
        everyDay.startDay = 1
        everyDay.endYear = CalendarRule.DATE_INFINIT
        everyDay.endMonth = CalendarRule.DATE_INFINIT
        everyDay.endDay = CalendarRule.DATE_INFINIT
        // This rule becomes the only weekly rule, so the programming screen opened from the agenda
        // finds it for the date shown.
        CalendarRuleManager.getInstance().weeklyRules = listOf(everyDay)
        return openFromAgenda(main, R.id.agenda_program_day, CreateCalendarRuleFragment.TAG)
    }

    /**
     * Opens the agenda, waits out the one-second refusal, taps the given button, and returns the
     * root view of the fragment added under the given tag. The !! throws if the tap opened
     * nothing.
     */
    private fun openFromAgenda(main: PortraitActivity, button: Int, tag: String): View {
        val agenda = select(main, AgendaFragment.TAG)
        Thread.sleep(1100)
        agenda.findViewById<View>(button).performClick()
        settle(main)
        return main.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun dayProgrammedForTheChosenDateIsShownInTheAgenda() {
        val main = openMainScreen()
        seedDay()
        val rule = openFromAgenda(main, R.id.agenda_program_day, CreateCalendarRuleFragment.TAG)

        // rb_only programs the day for the chosen date alone, which is saved as a specific-day
        // rule.
        rule.findViewById<View>(R.id.rb_only).performClick()
        rule.findViewById<View>(R.id.btn_validate).performClick()
        Thread.sleep(3500)
        settle(main)

        // single() shows that exactly one specific-day rule was created and that it points at the
        // seeded day.
        assertEquals("demo-day-1", CalendarRuleManager.getInstance().allCalendarRuleSpecificDay.single().calendarDayOid)
        val agenda = main.supportFragmentManager.findFragmentById(R.id.container)!!
        // Validating returns to the agenda, which then names the day programmed for the selected
        // date.
        assertTrue(agenda is AgendaFragment)
        assertEquals("Work week", agenda.requireView().findViewById<TextView>(R.id.agenda_selected_day).text.toString())
    }

    @Test
    fun weeklyRuleForADayIsSavedAndShownInTheAgenda() {
        val main = openMainScreen()
        seedDay()
        val rule = openFromAgenda(main, R.id.agenda_program_day, CreateCalendarRuleFragment.TAG)

        // One choice of the four: "every day" replaces "only on this date"; no end date is chosen.
        rule.findViewById<View>(R.id.rb_only).performClick()
        rule.findViewById<View>(R.id.rb_everyday).performClick()
        rule.findViewById<View>(R.id.btn_validate).performClick()
        Thread.sleep(3500)
        settle(main)

        val saved = CalendarRuleManager.getInstance().allCalendarRuleWeekly.single()
        assertEquals("demo-day-1", saved.calendarDayOid)
        // The weekly rule covers all days, and the specific-day list stays empty because the final
        // choice replaced rb_only.
        assertEquals(CalendarRuleWeekly.DayMask.AllDays.value, saved.parsedDayMask)
        assertTrue(CalendarRuleManager.getInstance().allCalendarRuleSpecificDay.isEmpty())
        assertEquals("Work week", main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
            .findViewById<TextView>(R.id.agenda_selected_day).text.toString())
    }

    @Test
    fun ruleOfTheChosenDateIsEditedInPlace() {
        val main = openMainScreen()
        val rule = openRunningEveryDayRule(main)

        // Mondays only, once the user confirms the change of a running rule.
        rule.findViewById<View>(R.id.tv_monday).performClick()
        rule.findViewById<View>(R.id.btn_validate).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(3500)
        settle(main)

        val saved = CalendarRuleManager.getInstance().allCalendarRuleWeekly.single()
        // The same oid with a single weekly rule shows the rule was updated rather than deleted
        // and created again.
        assertEquals("demo-rule-1", saved.oid)
        // fromCalendarDay maps Calendar.MONDAY to its bit in the day mask. Only that bit remains
        // after Monday is chosen.
        assertEquals(CalendarRuleWeekly.DayMask.fromCalendarDay(Calendar.MONDAY).value, saved.parsedDayMask)
    }

    @Test
    fun weeklyChangeQuestionLeftWithBackFreesTheScreen() {
        val main = openMainScreen()
        val rule = openRunningEveryDayRule(main)
        rule.findViewById<View>(R.id.tv_monday).performClick()
        rule.findViewById<View>(R.id.btn_validate).performClick()
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        // The progress dialog was shown before the question, so it is the last shown dialog that
        // is not the question itself.
        val progress = ShadowDialog.getShownDialogs().last { it !== question }
        assertTrue(progress.isShowing)

        // The user leaves the question with back instead of its buttons: nothing is sent and the
        // waiting dialog goes with it.
        question.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(progress.isShowing)
        // The seeded rule still has the all-days mask, so no update was sent.
        assertEquals(CalendarRuleWeekly.DayMask.AllDays.value, CalendarRuleManager.getInstance().allCalendarRuleWeekly.single().parsedDayMask)
    }

    @Test
    fun editedDayIsRenamedInTheCalendarDays() {
        val main = openMainScreen()
        seedDay()
        val days = openFromAgenda(main, R.id.agenda_days, DaysListFragment.TAG)
        Thread.sleep(1100)
        // Taps the edit button of the first day in the list, which is the seeded "Work week".
        days.findViewById<View>(R.id.ib_edit).performClick()
        settle(main)
        val day = main.supportFragmentManager.findFragmentByTag(CreateEditDayFragment.TAG)!!.requireView()

        // Its action is kept; the second step names the day and saves it.
        day.findViewById<View>(R.id.btn_ok).performClick()
        day.findViewById<EditText>(R.id.et_name).setText("School week")
        day.findViewById<View>(R.id.btn_ok).performClick()
        Thread.sleep(3500)
        settle(main)

        // Reads the day back by its oid, so the rename is checked on the same day rather than on a
        // new one.
        val saved = CalendarDayManager.getInstance().getCalendarDayByOid("demo-day-1")
        assertEquals("School week", saved.label)
        // The day's only action is still the demo scenario, kept from the seeded trigger.
        assertEquals(listOf("demo-actiongroup-1"), saved.listActions.map { it.actionGroupOid })
    }

    @Test
    fun dayWithMetadataOfAnotherAppOpensForEditing() {
        val main = openMainScreen()
        // The metadata field holds a JSON object as an escaped string, with a key that this app's
        // screens do not set.
        CalendarDayManager.getInstance().setDayList(mutableListOf(CalendarDay(JSONObject(
            """{"oid":"demo-day-2","label":"Weekend","type":"WORK_DAY","metadata":"{\"colour\":\"blue\"}","dayTimeTriggers":[{"startActionGroupTimeTrigger":
               {"actionGroupOID":"demo-actiongroup-1","hours":9,"minutes":0,"triggerType":"TIME","enabled":true}}]}"""))))
        val days = openFromAgenda(main, R.id.agenda_days, DaysListFragment.TAG)
        Thread.sleep(1100)
        days.findViewById<View>(R.id.ib_edit).performClick()
        settle(main)

        val day = main.supportFragmentManager.findFragmentByTag(CreateEditDayFragment.TAG)!!.requireView()
        // The first OK moves to the naming step. The day's own label must already be in the field
        // there, which shows the metadata did not stop the day from loading.
        day.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals("Weekend", day.findViewById<EditText>(R.id.et_name).text.toString())
    }

    @Test
    fun newDayWithAScenarioIsCreatedWithItsRule() {
        val main = openMainScreen()
        val days = openFromAgenda(main, R.id.agenda_days, DaysListFragment.TAG)
        Thread.sleep(1100)
        // iv_add opens the day editor empty, for a new day.
        days.findViewById<View>(R.id.iv_add).performClick()
        settle(main)
        saveNewDayWithTheDemoScenario(main, holiday = true)

        val saved = CalendarDayManager.getInstance().allCalendarDay.single()
        assertEquals("Holidays", saved.label)
        assertEquals("HOLIDAY", saved.type)
        assertEquals(listOf("demo-actiongroup-1"), saved.listActions.map { it.actionGroupOid })
        val rule = CalendarRuleManager.getInstance().allCalendarRuleWeekly.single()
        // The weekly rule points at the oid the box gave the new day, and its mask covers all days
        // because rb_everyday was chosen.
        assertEquals(saved.oid, rule.calendarDayOid)
        assertEquals(CalendarRuleWeekly.DayMask.AllDays.value, rule.parsedDayMask)
    }

    @Test
    fun newDayBesideADayOfAnotherAppGetsTheOnlyRule() {
        val main = openMainScreen()
        // A day that another app made, with no metadata of this app's.
        seedDay()
        // A new day is added from the day's programming screen.
        val rule = openFromAgenda(main, R.id.agenda_program_day, CreateCalendarRuleFragment.TAG)
        Thread.sleep(1100)
        // btn_add on the programming screen opens the day editor for a new day, from which the
        // rule is then made.
        rule.findViewById<View>(R.id.btn_add).performClick()
        settle(main)
        saveNewDayWithTheDemoScenario(main, holiday = false)

        // The rule goes to the day just saved, and to no other.
        val saved = CalendarDayManager.getInstance().allCalendarDay.single { it.label == "Holidays" }
        // single() on the weekly rules shows that one rule was made, and it belongs to the new day
        // rather than the seeded demo-day-1.
        assertEquals(saved.oid, CalendarRuleManager.getInstance().allCalendarRuleWeekly.single().calendarDayOid)
    }

    @Test
    fun newDayNeedsAnActionBeforeItIsSaved() {
        val main = openMainScreen()
        val days = openFromAgenda(main, R.id.agenda_days, DaysListFragment.TAG)
        Thread.sleep(1100)
        days.findViewById<View>(R.id.iv_add).performClick()
        settle(main)
        val day = main.supportFragmentManager.findFragmentByTag(CreateEditDayFragment.TAG)!!.requireView()

        // Three OKs with no action chosen: leave the action step, pass the naming step, then try
        // to save.
        day.findViewById<View>(R.id.btn_ok).performClick()
        day.findViewById<EditText>(R.id.et_name).setText("Holidays")
        day.findViewById<View>(R.id.btn_ok).performClick()
        day.findViewById<View>(R.id.btn_ok).performClick()

        // Saving without an action sends the user back to the action list; no day is sent.
        assertEquals(View.VISIBLE, day.findViewById<View>(R.id.daytriggerview).visibility)
        assertEquals(View.GONE, day.findViewById<View>(R.id.dayruleview).visibility)
        // No day reached the manager, so nothing was sent to the box.
        assertTrue(CalendarDayManager.getInstance().allCalendarDay.isEmpty())
    }

    @Test
    fun dayTriggerRowsShowOneTimeLabelPerSlotAsRowsComeAndGo() {
        // Exercises the adapter on its own, inside a plain Activity, without the main screen.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Builds a row with no action group whose time is given in minutes. For example, 600
        // minutes is 10:00.
        fun at(minutes: Int) = DayCreationRecyclerModel(CalendarCreationObject(null as ActionGroup?, minutes, null, false))
        // Two rows share the same 10:00 slot, and only the first of them should show the time.
        val adapter = CalendarCreationObjectAdapter(mutableListOf(at(600), at(600)), null)
        // With itemAnimator null, removed rows are not kept on screen for an animation, so each
        // layout shows the adapter's current rows.
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); itemAnimator = null; this.adapter = adapter }
        host.setContentView(list)
        // Measures and lays out again before each lookup, because the adapter's changes are only
        // bound to view holders during layout.
        fun timeShown(row: Int): Boolean {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (list.findViewHolderForAdapterPosition(row) as DayTriggerViewHolder).tv_time.visibility == View.VISIBLE
        }
        // The second 10:00 row hides its time because the row above already labels that slot.
        assertFalse(timeShown(1))

        // The 10:00 row left alone starts its slot; one added before it takes the label from it.
        adapter.remove(0)
        assertTrue(timeShown(0))
        adapter.add(0, at(600))
        assertTrue(timeShown(0))
        assertFalse(timeShown(1))

        // A double tap on a row's delete button takes that row out once.
        val delete = (list.findViewHolderForAdapterPosition(0) as DayTriggerViewHolder).ib_del_icon
        delete.performClick()
        // Both clicks land on the same view with no layout between them, as a fast double tap
        // would.
        delete.performClick()
        assertEquals(2, adapter.itemCount)
    }
}
