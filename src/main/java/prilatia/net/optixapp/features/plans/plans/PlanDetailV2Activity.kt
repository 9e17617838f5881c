/*
 * Opens the plan detail screen. onCreate reads a MemberPlanV2 and the onBoarding, buyPlan and
 * load_class_when_flow_completed extras from the launching intent. It then places a
 * PlanDetailV2Fragment built from them into fragment_container. getStartingIntent writes those
 * same keys, so the two must stay in step. When the loading screen animation ends, the activity
 * hands over to the plans list.
 */
package prilatia.net.optixapp.features.plans.plans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.utilities.OptixNavUtils

class PlanDetailV2Activity : GenericActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Assigned before super.onCreate, so the value is already true while the base class's onCreate
    // runs.
    requireVenueInfo = true
    super.onCreate(savedInstanceState)
    PrilatiaApplication.appComponent(this).inject(this)

    setContentView(R.layout.activity_plan_v2_detail)
    setupDefaultToolbar("")

    val extras = intent.extras!!
    // A missing or null memberPlan extra throws and ends onCreate, as the fragment cannot be built
    // without a plan.
    if (!extras.containsKey("memberPlan")) throw KotlinNullPointerException("memberPlan is not present")
    val memberPlan = extras.getParcelable<MemberPlanV2>("memberPlan") ?: throw KotlinNullPointerException("memberPlan is not present")
    val onBoarding = if (extras.containsKey("onBoarding")) extras.getBoolean("onBoarding", false) else false
    val buyPlan = if (extras.containsKey("buyPlan")) extras.getBoolean("buyPlan", false) else false
    val loadClassWhenFlowCompleted = extras.getString("load_class_when_flow_completed")

    val fragmentTransaction = supportFragmentManager.beginTransaction()
        .apply { replace(R.id.fragment_container, PlanDetailV2Fragment.instance(memberPlan, onBoarding, buyPlan, loadClassWhenFlowCompleted)) }

    // If commit throws IllegalStateException, the user gets a toast and the container stays empty.
    try {
      fragmentTransaction.commit()
    } catch (e: IllegalStateException) {
      Toast.makeText(this, "Unexpected error occurred. Please restart the app", Toast.LENGTH_LONG).show()
    }
  }

  override fun loadingScreenAnimationCompleted() {
    super.loadingScreenAnimationCompleted(true)
    OptixNavUtils.Organizations.showPlans(this)
  }

  companion object {
    const val PLAN_DURATION_PICKER_FRAGMENT = 23

    const val REQUEST_CODE_PLAN_DETAIL_ACTIVITY = 5761

    /**
     * The keys written here must match those read in onCreate and in PlanDetailV2ViewModel's init.
     */
    fun getStartingIntent(context: Context, memberPlan: MemberPlanV2, onBoarding: Boolean, buyPlan: Boolean, loadClassWhenFlowCompleted: String?): Intent = Intent(context, PlanDetailV2Activity::class.java)
        .apply {
          putExtra("memberPlan", memberPlan)
          putExtra("onBoarding", onBoarding)
          putExtra("buyPlan", buyPlan)
          putExtra("load_class_when_flow_completed", loadClassWhenFlowCompleted)
        }
  }
}
