/*
 * Runs two reflective sweeps. One lists every XML file under src/main/res/layout and inflates it
 * with AppTheme. The other walks target/classes for ButterKnife's generated _ViewBinding classes;
 * for each, it builds the binding's target, inflates the layout that target uses, runs the binding
 * constructor over it and unbinds. Failures are collected instead of thrown, so one run reports
 * every broken layout or binding, one per line in the assertion message. Both paths are relative
 * to the working directory, so the test expects to run from the module root after the main classes
 * are compiled.
 */
package io.intrepid.sonde.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import butterknife.Unbinder;
import io.sonde.R;

/**
 * Every layout inflates, and every ButterKnife binding finds its views, of the class it casts them
 * to, in the layout its target inflates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {

    /** Bindings whose target names no layout getter: the layout its adapter or view inflates. */
    private static final Map<String, String> ITEM_LAYOUTS = new HashMap<>();

    static {
        // Keys are target simple names, with $ for nested classes, as checkBinding computes them;
        // values are R.layout field names.
        String[][] pairs = {
                {"SettingsMoreAdapter$ViewHolder", "activity_settings_list_data_layout"},
                {"LegalAdapter$ViewHolder", "legal_list_item"},
                {"SyncConflictAdapter$ViewHolder", "item_sync_conflict_type"},
                {"ScreeningResultDetailQuestionAdapter$ViewHolder", "layout_screening_result_question_item"},
                {"ConflictDeactivatedTokenAdapter$ViewHolder", "item_token_deactivate_conflict_layout"},
                {"OverriddenSubjectIdConflictAdapter$ViewHolder", "item_overridden_conflict_layout"},
                {"ResolveDuplicateConflictAdapter$ViewHolder", "item_duplicate_conflict_layout"},
                {"HistoryAdapter$ViewHolder", "history_list_item"},
                {"DailyTrendsAdapter$ViewHolder", "daily_trends_records"},
                {"WeeklyTrendsAdapter$ViewHolder", "weekly_trends_record"},
                {"MonthlyTrendsAdapter$ViewHolder", "monthly_trends_record"},
                {"YearlyTrendsAdapter$ViewHolder", "yearly_trends_record"},
                {"ExercisesAdapter$ViewHolder", "item_exercise"},
                {"ChangePatientDialogFragment", "dlg_fragment_change_patient_or_site_detail"},
                {"ConfirmationDialogFragment", "dlg_fragment_patient_confirmation"},
                {"PatientDetailConfirmationDialog", "dlg_fragment_patient_detail_confirmation"},
                {"PatientNotFoundDialogFragment", "dlg_fragment_patient_not_found"},
                {"SondeFrame", "activity_crisis_call"},
                {"DuplicateConflictDetailDialog", "dialog_fragment_duplicate_conflict_detail"},
                {"SelectionPanelLayout", "selection_panel_layout"},
                {"PagerDotLayout", "single_pager_dot"},
                {"QuestionnaireProgressBarLayout", "questionnaire_progress_bar"},
                {"FocusEventView", "focus_event_view"},
        };
        for (String[] pair : pairs) {
            ITEM_LAYOUTS.put(pair[0], pair[1]);
        }
    }

    private LayoutInflater inflater() {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    private int layoutId(String name) throws Exception {
        // Reads the static int in R.layout with that name; an unknown name throws, and the caller
        // records that as a failure.
        return R.layout.class.getField(name).getInt(null);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failures = new ArrayList<>();
        try (Stream<Path> files = Files.list(Paths.get("src/main/res/layout"))) {
            for (Path file : files.collect(Collectors.toList())) {
                // The file name minus .xml is the R.layout field name, e.g. item_exercise.xml
                // gives item_exercise.
                String name = file.getFileName().toString().replace(".xml", "");
                if (name.equals("activity_measure_refine")) {
                    continue; // its RefineView needs the hosting MeasureDetailActivity: checked with that binding
                }
                try {
                    // Inflated against a FrameLayout parent without attaching, so root layout
                    // params are resolved but the view is not added.
                    assertNotNull(inflater().inflate(layoutId(name), new FrameLayout(RuntimeEnvironment.getApplication()), false));
                } catch (Throwable e) {
                    failures.add(name + ": " + e);
                }
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    @Test
    public void everyBindingFindsItsViews() throws Exception {
        List<String> failures = new ArrayList<>();
        List<Path> bindings;
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes.resolve("io/intrepid/sonde"))) {
            bindings = files.filter(p -> p.toString().endsWith("_ViewBinding.class")).collect(Collectors.toList());
        }
        // An empty list would let the loop pass with nothing checked, so at least one binding must
        // be found.
        assertTrue(bindings.size() > 0);
        for (Path path : bindings) {
            // Turns a relative path such as io/intrepid/sonde/X_ViewBinding.class into the class
            // name io.intrepid.sonde.X_ViewBinding.
            String className = classes.relativize(path).toString().replace(".class", "").replace(File.separatorChar, '.');
            try {
                checkBinding(Class.forName(className));
            } catch (Throwable e) {
                // Reflective calls wrap constructor errors, so the cause is reported when there is
                // one.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(className + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /**
     * Takes the (target, View) constructor ButterKnife generates, the last one if several match;
     * its first parameter type is the class being bound.
     */
    private void checkBinding(Class<?> bindingClass) throws Exception {
        Constructor<?> constructor = null;
        for (Constructor<?> c : bindingClass.getConstructors()) {
            if (c.getParameterCount() == 2 && c.getParameterTypes()[1] == View.class) {
                constructor = c;
            }
        }
        assertNotNull(bindingClass + " has no (target, View) constructor", constructor);
        Class<?> targetClass = constructor.getParameterTypes()[0];
        if (Modifier.isAbstract(targetClass.getModifiers())) {
            return; // checked through the bindings of its subclasses
        }
        // Activities are built by Robolectric without running onCreate; other targets are
        // allocated with no constructor run, leaving every field at its default.
        Object target = Activity.class.isAssignableFrom(targetClass)
                ? Robolectric.buildActivity(targetClass.asSubclass(Activity.class)).get() : allocate(targetClass);
        // Keeps the $ of a nested class, matching keys such as LegalAdapter$ViewHolder.
        String simpleName = targetClass.getName().substring(targetClass.getName().lastIndexOf('.') + 1);
        // Targets listed in ITEM_LAYOUTS use their mapped layout; every other target must declare
        // a layout getter.
        int layout = ITEM_LAYOUTS.containsKey(simpleName) ? layoutId(ITEM_LAYOUTS.get(simpleName)) : layoutOf(target);
        LayoutInflater inflater = inflater();
        // An activity target inflates through its own themed context, so views that need an
        // Activity context get one.
        if (target instanceof Activity) {
            ((Activity) target).setTheme(R.style.AppTheme);
            inflater = LayoutInflater.from((Activity) target);
        }
        View root = inflater.inflate(layout, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        // The generated constructor looks up each bound id in root and casts it; a missing view or
        // a wrong class fails here.
        Object binding = constructor.newInstance(target, root);
        // Unbinding clears the fields the binding just set on the target.
        if (binding instanceof Unbinder) {
            ((Unbinder) binding).unbind();
        }
    }

    /**
     * Walks the class and then its superclasses, trying a declared no-argument getLayoutId and
     * then getLayoutResourceId at each level, and invokes the first one found, private or not.
     */
    private int layoutOf(Object target) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (String name : new String[] {"getLayoutId", "getLayoutResourceId"}) {
                try {
                    Method getter = c.getDeclaredMethod(name);
                    getter.setAccessible(true);
                    return (int) getter.invoke(target);
                } catch (NoSuchMethodException e) {
                    // keep looking
                }
            }
        }
        // Reaching the top of the hierarchy without a getter means the target needs an
        // ITEM_LAYOUTS entry.
        throw new AssertionError("no layout for " + target.getClass());
    }

    /**
     * Calls allocateInstance on sun.misc.Unsafe through reflection to create an object without
     * running a constructor, so targets whose constructors need arguments can still be bound; all
     * their fields start as null, zero or false.
     */
    private static Object allocate(Class<?> type) throws Exception {
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }
}
