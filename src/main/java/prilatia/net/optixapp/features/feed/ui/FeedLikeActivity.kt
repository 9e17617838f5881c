/*
 * Shows the users who liked one feed post as a list, where each row opens that user's profile.
 * start packs the post id and like count into the intent, and onCreate injects the repository,
 * builds FeedLikeViewModel from that intent and titles the toolbar from the passed count. Each
 * onResume attaches the activity to the view model, which loads the likes and calls back
 * showRefreshing, then showLikedUsers or showError; onPause detaches it again. Once data arrives,
 * the toolbar title is rewritten from the size of the loaded list.
 */
package prilatia.net.optixapp.features.feed.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.authUser.BlockedUsers
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.feed.model.LikedUser
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadAvatar
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

class FeedLikeActivity : GenericActivity(), FeedLikeLifeCycle.View{

    /**
     * Filled by the inject call in onCreate, which must run before the view model is built because
     * the view model takes this field.
     */
    @Inject
    lateinit var feedRepository : FeedRepository

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: FeedLikeViewModel

    companion object {
        /**
         * The extra keys must match those FeedLikeViewModel reads: a missing post_id becomes -1
         * and a missing number_of_likes becomes 0.
         */
        @JvmStatic
        fun start(context: Context, postId: Int, numberOfLikes: Int) {
            val intent = Intent(context, FeedLikeActivity::class.java)
            intent.putExtra("post_id", postId)
            intent.putExtra("number_of_likes", numberOfLikes)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_like)
        PrilatiaApplication.appComponent(this).inject(this)
        viewModel = FeedLikeViewModel(intent, feedRepository)
        // Singular only for exactly 1, so a count of 0 gives "0 likes" and 3 gives "3 likes".
        if (viewModel.numberOfLikes == 1) {
            setupDefaultToolbar("1 like")
        } else setupDefaultToolbar("${viewModel.numberOfLikes} likes")
    }

    /**
     * Attaching here rather than in onCreate makes the likes reload every time the screen returns
     * to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    /**
     * The title follows the loaded list rather than the intent count, so an intent count of 5 with
     * 4 loaded users ends as "4 likes"; each call also sets a new adapter over the given list.
     */
    override fun showLikedUsers(likedUsers: List<LikedUser>) {
        if(likedUsers.size == 1){
            setupDefaultToolbar("1 like")
        }else setupDefaultToolbar("${likedUsers.size} likes")

        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this@FeedLikeActivity)
        recyclerView.adapter = ListAdapter(this@FeedLikeActivity, likedUsers)
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if(refreshing)
            showLoadingScreen(animation)
        else hideLoadingScreen(animation)
    }

    /**
     * ErrorHandling.parseError turns the throwable into the info handed to the dialog util,
     * together with an Ok choice.
     */
    override fun showError(e: Throwable) {
        ErrorInfoDialogUtil(this, ErrorHandling.parseError(e), ErrorInfoDialogUtil.Ok(), null, null)
    }

    private class ListAdapter(private val context: Context, val likedUsers: List<LikedUser>): RecyclerView.Adapter<MembersViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembersViewHolder {
            val view = inflater.inflate(R.layout.list_item_w_avatar_title_subtitle, parent, false)
            return MembersViewHolder(view)
        }

        override fun onBindViewHolder(holder: MembersViewHolder, position: Int) {
            val likedUser = likedUsers[position]
            holder.topPadding.visibility = View.VISIBLE
            // Blocked users keep their row and their click target, but their name and subtitle are
            // hidden, and no image path is passed to loadAvatar; the id and names still are.
            if(BlockedUsers.isBlocked(likedUser.userId)){
                holder.titleTextView.text = "Blocked user"
                holder.subtitleTextView.text = ""
                holder.avatarImageView.loadAvatar(null, AppUtil.dpToPixel(40f), likedUser.userId, likedUser.name, likedUser.surname)
            }else {
                holder.titleTextView.text = AppUtil.formatUserName(likedUser.name, likedUser.surname)
                holder.subtitleTextView.text = likedUser.displaySubtitle
                holder.avatarImageView.loadAvatar(likedUser.largeImage, AppUtil.dpToPixel(40f), likedUser.userId, likedUser.name, likedUser.surname)
            }
            // Copies the liked user's fields into a User for the profile screen; this also runs
            // for blocked rows.
            holder.itemView.setOnClickListener {
                val user = User(likedUser.userId)
                user.memberId = likedUser.memberId
                user.firstname = likedUser.name
                user.lastname = likedUser.surname
                user.company = likedUser.company
                user.imageLgPath = likedUser.largeImage
                user.firstname = likedUser.name
                user.firstname = likedUser.name

                OptixNavUtils.Connect.showMemberProfile(context, user)
            }
        }

        override fun getItemCount(): Int {
            return likedUsers.size
        }
    }

    class MembersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topPadding: View     = itemView.findViewById(R.id.sectionTopPadding)
        val avatarImageView     = itemView.findViewById<View>(R.id.avatarImageView) as ImageView
        val titleTextView       = itemView.findViewById<View>(R.id.titleTextView) as TextView
        val subtitleTextView       = itemView.findViewById<View>(R.id.subtitleTextView) as TextView
    }
}
