/*
 * Chooses lists of web resources to show for one or several measures and handles taps on them.
 * Each build method creates a fixed array, stores it in the resources field and returns it;
 * selection matches keywords against the lowercased measure name in a fixed order, so the first
 * match wins. For several measures the per-measure lists are merged and deduplicated by value,
 * keeping first-seen order. Both load paths then append a provider card and hand resources and
 * cards to the view; a tap logs an analytics event and asks the view to open the item's URL.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class ResultResourcePresenter extends BasePresenter<ResourcesView> implements ResourcesPresenter {

    /**
     * Most recently built or merged list; each build method overwrites it, and the load methods
     * read it when calling the view.
     */
    private ResourceItem[] resources;
    /**
     * Provider cards passed to the view along with the resources; only ever appended to.
     */
    private ArrayList<ProviderItem> cards = new ArrayList<ProviderItem>();
    /**
     * Built here from the app's API client, the user DAO and a mapper; it supplies the user and
     * selected study version for analytics.
     */
    private final UserRepositoryImpl studyRepository;

    public ResultResourcePresenter(ResourcesView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        studyRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());


    }


    /**
     * Like every build method here, allocates a new array, stores it in resources and returns it;
     * all scores are 0, so items from different lists are equal only when drawable, title and URL
     * also match.
     */
    private ResourceItem[] buildMentalHealthResources()
    {
        resources = new ResourceItem[4];
        resources[0] = new ResourceItem(((float) 0.0), R.drawable.ic_american_health ,"American Mental Wellness Association","https://www.americanmentalwellness.org");
        resources[1] = new ResourceItem(((float) 0.0), R.drawable.ic_mental_health_gov,"MentalHealth.gov","https://www.mentalhealth.gov");
        resources[2] = new ResourceItem(((float) 0.0),R.drawable.ic_each_mind,"Each Mind Matters","https://www.eachmindmatters.org");
        resources[3] = new ResourceItem(((float) 0.0),R.drawable.ic_help_guide,"HelpGuide","https://www.helpguide.org");
        return resources;
    }

    private ResourceItem[] buildRespiratoryResources()
    {
        // Three entries, the smallest topic list apart from the one-item default.
        resources = new ResourceItem[3];
        resources[0] = new ResourceItem(((float) 0.0), R.drawable.ic_american_lung_association ,"American Lung Association","https://www.lung.org/lung-health-diseases/wellness");
        resources[1] = new ResourceItem(((float) 0.0), R.drawable.ic_resp_health_association,"Respiratory Health Association","https://resphealth.org");
        resources[2] = new ResourceItem(((float) 0.0),R.drawable.ic_who,"World Health Organization Asthma Fact Sheet","https://www.who.int/news-room/fact-sheets/detail/asthma");
        return resources;
    }



    private ResourceItem[] buildSinusResources()
    {
        resources = new ResourceItem[4];
        // The last two sinus entries share a drawable but differ in title and URL, so
        // deduplication keeps both.
        resources[0] = new ResourceItem(((float)0.0), R.drawable.ic_sinus_and_allergy,"Important Role of Your Sinuses","https://www.everydayhealth.com/headache-migraine-photos/steps-to-keep-sinuses-healthy.aspx#01,");
        resources[1] = new ResourceItem(((float)0.0), R.drawable.ic_saving_coworkers_from_flu,"Spare Family and Coworkers Your Flu Misery","https://www.webmd.com/cold-and-flu/news/20180216/how-to-spare-family-and-coworkers-your-flu-misery");
        resources[2] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"20 Surprising Ways to Prevent Colds and Flu","https://www.health.com/health/gallery/0,,20752945,00.html#wipe-out-0,");
        resources[3] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"12 Natural Treatment Tips for Colds and Flu","https://www.webmd.com/cold-and-flu/12-tips-prevent-colds-flu-1#1, ");
        return resources;
    }

    private ResourceItem[] buildSleepResources()
    {
        resources = new ResourceItem[4];
        // Several sleep entries share drawables with each other or with the sinus list; shared
        // images alone never make items equal.
        resources[0] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"18 Reasons for Excessive Daytime Sleepiness","https://www.buoyhealth.com/current/18-reasons-for-daytime-sleepiness/");
        resources[1] = new ResourceItem(((float)0.0), R.drawable.ic_sinus_and_allergy,"Sleep Tips: 6 Steps to Better Sleep","https://www.mayoclinic.org/healthy-lifestyle/adult-health/in-depth/sleep/art-20048379");
        resources[2] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"10 Recommended Meditation to  Improve Sleep","https://www.lifehack.org/790151/meditation-for-sleep-apps");
        resources[3] = new ResourceItem(((float)0.0), R.drawable.ic_cough_fatigue,"Fatigue and Exhaustion","https://www.mayoclinic.org/symptoms/fatigue/basics/definition/sym-20050894");
        return resources;
    }

    private ResourceItem[] buildSpeechResources()
    {
        // Five entries; no title repeats those of the stress list, so Speech plus Stress merges to
        // 5 + 6 = 11 items.
        resources = new ResourceItem[5];
        resources[0] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"50 Tongue Twisters Improve Pronunciation","https://www.engvid.com/english-resource/50-tongue-twisters-improve-pronunciation/");
        resources[1] = new ResourceItem(((float)0.0), R.drawable.ic_cough_fatigue,"What Causes Slurred Speech ...","https://www.alcohol.org/effects/slurred-speech/");
        resources[2] = new ResourceItem(((float)0.0), R.drawable.ic_sinus_and_allergy,"Fatigue and Slurred speech","https://symptomchecker.webmd.com/multiple-symptoms?symptoms=fatigue%7Cslurred-speech&symptomids=98%7C215&locations=66%7C7");
        resources[3] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"Slurred Speech Symptoms, Causes & Treatment Options", "https://www.buoyhealth.com/symptoms-a-z/slurred-speech/");
        resources[4] = new ResourceItem(((float)0.0), R.drawable.ic_sinus_and_allergy, "My Speech When I Get Hammered?", "https://melmagazine.com/why-do-i-slur-my-speech-when-i-get-hammered-20f5348d6aa9");
        return resources;
    }

    private ResourceItem[] buildStressResources()
    {
        // Six entries, the longest list.
        resources = new ResourceItem[6];
        resources[0] = new ResourceItem(((float)0.0), R.drawable.ic_mind,"Meditation - Brilliant Things Happen in Calm Mind.", "https://www.headspace.com/?utm_source=google&utm_medium=cpc&utm_campaign=917256436&utm_content=51529947492&utm_term=217943261433&headspace&gclid=CjwKCAjwxILdBRBqEiwAHL2R80si-CYXsh25op56t3AC1PJ8ICDlaJ2aw_3s-HWeaxIWX16hFeF_DBoCSckQAvD_BwE,");
        resources[1] = new ResourceItem(((float)0.0), R.drawable.ic_saving_coworkers_from_flu,"Rising Stress in Employees", "https://economictimes.indiatimes.com/jobs/india-inc-looks-to-deal-with-rising-stress-in-employees/articleshow/64741313.cms");
        resources[2] = new ResourceItem(((float)0.0), R.drawable.ic_cough_fatigue,"Stress Symptoms", "https://www.webmd.com/balance/stress-management/stress-symptoms-effects_of-stress-on-the-body#2");
        resources[3] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"Therapists Spill: Shrink Stress & Anxiety", "https://psychcentral.com/lib/therapists-spill-the-best-ways-to-shrink-stress-anxiety/");
        resources[4] = new ResourceItem(((float)0.0), R.drawable.ic_sinus_and_allergy,"Stress Management","https://www.helpguide.org/articles/stress/stress-management.htm");
        resources[5] = new ResourceItem(((float)0.0), R.drawable.ic_suprising_ways_to_prevent_flu,"General Anxiety Symptoms, Causes & Treatments", "https://www.buoyhealth.com/symptoms-a-z/general-anxiety-stress/");
        return resources;
    }

    private void addAmazonCard() {
        // Appends a provider card each time it runs; both load methods call it before showing
        // resources.
        cards.add(new ProviderItem("Amazon", " " , R.drawable.ic_amazon, "https://www.amazon.in/" ));
    }

    // Selects the various resources depending on the measure
    private void selectResources(String measure)
    {
        // Lowercasing once makes every keyword test case-insensitive, since the keywords are all
        // lowercase. The chain is ordered, so a name such as Sleep and Stress matches sleep first
        // and gets only the sleep list.
        String mea = measure.toLowerCase();
        if (mea.contains("sleep"))
        {
            resources = buildSleepResources();
        }
        else if (mea.contains("speech"))
        {
            resources = buildSpeechResources();
        }
        else if (mea.contains("stress"))
        {
            resources = buildStressResources();
        }
        else if(mea.contains("sinus") || mea.contains("nasality"))
        {
            resources = buildSinusResources();
        }
        else if (mea.toLowerCase().contains("depression") || mea.toLowerCase().contains("emotional") || mea.toLowerCase().contains("sh-") )
        {
            // Reached for names containing depression, emotional or sh-, once the earlier topics
            // failed to match.
            resources = buildMentalHealthResources();
        }
        else if (mea.contains("respiratory"))
        {
            resources = buildRespiratoryResources();
        }
        else
        {
            // Any name with no known keyword, including an empty string, falls back to the
            // one-item default list.
            resources = buildDefaultResources();
        }
    }


    private void trackResourceClick(ResourceItem item) {

        // Fetches the user and, in the lambda, logs the click with the user id, the selected study
        // version's activity group id, and the item's URL and title.
        disposables.b(studyRepository.getUser()
                .a(applySchedulersObservable())
                .a(res -> {
                    AnalyticsTracker.getInstance().logEvent("clicked_measure_resource",
                            new EventParam("user_id", String.valueOf(res.getUserId())),
                            new EventParam("performed_activity_group_id", studyRepository.getSelectedStudyVersion().getPerformedActivityGroupId()),
                            new EventParam("url", item.getUrl()),
                            new EventParam("name", item.getTitle()));

                }, m.a.a::a));

    }


    /**
     * Single fallback entry used when a measure name matches no keyword.
     */
    private ResourceItem[] buildDefaultResources() {
        resources = new ResourceItem[1];
        resources[0] = new ResourceItem(((float)0.0), R.drawable.ic_doc_appoinment,"Meditation for Beginners","https://www.google.com/imgres?imgurl=http%3A%2F%2Ffiles.coloribus.com%2Ffiles%2Fadsarchive%2Fpart_1017%2F10176755%2Ffile%2Foffice-of-road-safety-drinking-kills-driving-skills-small-11516.jpg&imgrefurl=https%3A%2F%2Fbritishexpats.com%2Fforum%2Faustralia-54%2Feaster-qld-92-drivers-charged-drink-driving-2-days-831695%2Fpage2%2F&docid=3gtNe4MCQ1dSJM&tbnid=kw0P6W7i7Nsf3M%3A&vet=10ahUKEwi23pvH2ercAhWIneAKHY_dBvgQMwhxKCgwKA..i&w=600&h=298&client=safari&bih=895&biw=1733&q=government%20ads%20on%20drinking%20and%20driving&ved=0ahUKEwi23pvH2ercAhWIneAKHY_dBvgQMwhxKCgwKA&iact=mrc&uact=8");
        return resources;
    }

    @Override
    public void onItemClick(ResourceItem item) {
        // Records the click for analytics, then has the view open the item's URL.
        trackResourceClick(item);
        view.openUrl(item.getUrl());

    }

    // Loading resources for multiple measures
    @Override
    public void loadMeasures(String measure, String[] userMeasures) {

        // Holds one freshly built array per matched measure, in userMeasures order.
        ArrayList<ResourceItem[]> resourcesList = new ArrayList<ResourceItem[]>();

        for (String item : userMeasures) {
            String i = item.toLowerCase();
            // Skips an All entry, the same text the measure screen prepends to its label list; i
            // is already lowercase, and the comparison ignores case anyway.
            if (!i.equalsIgnoreCase("All")) {
                if (i.contains("sleep")) {
                    resourcesList.add(buildSleepResources());
                } else if (i.contains("speech")) {
                    resourcesList.add(buildSpeechResources());
                } else if (i.contains("stress")) {
                    resourcesList.add(buildStressResources());
                } else if (i.contains("sinus") || i.contains("nasality")) {
                    resourcesList.add(buildSinusResources());
                } else if (i.toLowerCase().contains("depression") || i.toLowerCase().contains("emotional") || i.toLowerCase().contains("sh-") ) {
                    resourcesList.add(buildMentalHealthResources());
                } else if (i.toLowerCase().contains("respiratory")) {
                    resourcesList.add(buildRespiratoryResources());
                } else {
                    resourcesList.add(buildDefaultResources());
                }
            }
        }

        // LinkedHashSet drops items equal by ResourceItem.equals while keeping first-seen order;
        // for Sleep and Sleep Quality the two sleep lists give 4 + 4 items that collapse to 4.
        Set<ResourceItem> set = new LinkedHashSet<>();
        for (ResourceItem item[] : resourcesList)
        {
            set.addAll(Arrays.asList(item));
        }

        // toArray fills the presized array in set iteration order, so the merged list follows
        // userMeasures order.
        ResourceItem[] remResources = new ResourceItem[set.size()];
        remResources = set.toArray(remResources);

        // Replaces whatever the last build call left in resources with the merged list.
        resources = remResources;



        // An empty userMeasures, or one holding only All, reaches here with an empty resources
        // array.
        addAmazonCard();
        // The same cards list goes to the view on every load.
        view.showResources(resources, cards);
    }

    @Override
    public void loadMeasure(String measure) {
        // selectResources sets resources as a side effect, which the view call below then reads.
        selectResources(measure);
        addAmazonCard();
        view.showResources(resources, cards);
    }
}
