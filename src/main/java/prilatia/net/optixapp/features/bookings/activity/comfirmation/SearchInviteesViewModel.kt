/*
 * Searches for people to invite by merging member search results with device contacts that have
 * e-mail addresses. Each filter string from searchVenues goes onto a subject and is debounced. It
 * then passes through combineSearch, which zips the repository's member search with a
 * contact-provider query, and the merged list reaches the attached view on the main thread. The
 * subscription exists only between onViewAttached and onViewDetached, so a filter sent while
 * detached is dropped, because a PublishSubject does not replay.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation

import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract

import androidx.core.content.ContextCompat

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItemType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling

/**
 * Holds the attached view, which is nullable so that late results after detaching are ignored, and
 * a single search pipeline that is rebuilt on every attach.
 */
class SearchInviteesViewModel(private val app: PrilatiaApplication, private val userRepository: UserRepository) :
        SearchInviteesLifecycle.ViewModel {

    private var view: SearchInviteesLifecycle.View? = null
    /**
     * Columns read from each matching contact row; only _ID and PHOTO_URI are actually read below.
     */
    private val PROJECTION = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_URI
    )
    private val disposable = CompositeDisposable()
    /**
     * Search input stream; it has no initial value and no replay, so nothing is searched until the
     * first filter is sent.
     */
    private val bus = PublishSubject.create<String>()


    /**
     * Throws ClassCastException if the callback is not a SearchInviteesLifecycle.View.
     */
    override fun onViewAttached(callback: Lifecycle.View) {
        this.view = callback as SearchInviteesLifecycle.View
        initiateBus()
    }


    override fun onViewDetached() {
        // clear rather than dispose, so the same CompositeDisposable can accept the next pipeline
        // on re-attach.
        this.disposable.clear()
        this.view = null
    }

    private fun initiateBus() {
        disposable.add(
                bus
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .debounce(400, TimeUnit.MILLISECONDS)
                        .switchMap {
                            // switchMap drops a still-running older search, and the error fallback
                            // turns a failed search into an empty list while keeping the subject's
                            // subscription alive.
                            combineSearch(it).onErrorReturnItem(ArrayList())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.showContactList(it)
                        }, {
                            view?.showError(ErrorHandling.parseError(it))
                        })
        )
    }

    override fun searchVenues(filter: String) {
        bus.onNext(filter)
    }

    /**
     * Returns an empty list when READ_CONTACTS is missing, the cursor is null or the filter is
     * empty.
     */
    private fun contactSearch(filter: String): ArrayList<ContactItem> {
        var list: ArrayList<ContactItem> = ArrayList()

        if (ContextCompat.checkSelfPermission(app, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return list
        }

        // The filter URI matches contacts by name as the contacts provider interprets the encoded
        // filter.
        var uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(filter))
        var cur = app.getContentResolver().query(uri, PROJECTION, null, null, null)

        if (cur == null) {
            return list
        }

        while (filter.isEmpty().not() && cur.moveToNext()) {


            // getColumnIndex returns -1 for an absent column, and Math.max turns that into column
            // 0.
            var id = cur.getString(Math.max(0, cur.getColumnIndex(ContactsContract.Contacts._ID)))


            var contactItem = ContactItem()
            contactItem.type = ContactItemType.PHONE_CONTACTS

            app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", arrayOf(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE), null)?.let {
                // Only the first structured-name row of the contact is read for names.
                if (it.moveToNext()) {
                    contactItem.firstname = it.getString(Math.max(0, it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)))
                    contactItem.lastname = it.getString(Math.max(0, it.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)))
                }
                it.close()
            }

            // Missing names become empty strings, so every returned item has non-null names.
            if(contactItem.firstname==null) {
                contactItem.firstname = ""
            }

            if(contactItem.lastname==null) {
                contactItem.lastname = ""
            }



            var image_uri = cur.getString(Math.max(0, cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)))


            if (image_uri != null) {
                contactItem.imagePath = image_uri
            }

            // One list entry per e-mail address of the contact
            app.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", arrayOf(id), null)?.let {
                var count = 0
                while (it.moveToNext()) {
                    if(count==0) {
                        contactItem.emailAddress = it.getString(Math.max(0, it.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)))
                        list.add(contactItem)
                    } else {
                        var conItem = ContactItem()
                        conItem.type = contactItem.type
                        conItem.firstname = contactItem.firstname
                        conItem.lastname = contactItem.lastname
                        conItem.emailAddress = it.getString(Math.max(0, it.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)))
                        list.add(conItem)
                    }
                    count++
                }
                it.close()
            }
        }
        cur.close()
        return list
    }

    /**
     * An empty filter skips both sources and yields one empty list.
     */
    private fun combineSearch(filter: String): Flowable<ArrayList<ContactItem>> =
            if(filter.isEmpty()) {
                Flowable.just(ArrayList())
            } else {
                // contactSearch runs at once when combineSearch is called, not when subscribed.
                // zip pairs only the member search's first emission with this single contact list.
                Flowable.zip(userRepository.searchMember(filter), Flowable.just(contactSearch(filter)),
                        BiFunction<ArrayList<ContactItem>, ArrayList<ContactItem>, ArrayList<ContactItem>> { t1, t2 ->
                            val fullContactList = ArrayList<ContactItem>()
                            // Result order is member matches, then phone contacts, then any
                            // typed-address entry.
                            fullContactList.addAll(t1)
                            fullContactList.addAll(t2)

                            // Offer the typed e-mail address itself when no result matches it
                            if(AppUtil.validateEmailStringPattern(filter)) {
                                var containsEmail = false
                                fullContactList.let {
                                    if(it.any{item ->
                                        item.emailAddress==filter
                                    }) {
                                        containsEmail = true
                                    }
                                }

                                if(!containsEmail) {
                                    var contactItem = ContactItem()
                                    contactItem.emailAddress = filter
                                    // -1 stands for an entry built from the typed text rather than
                                    // a found member.
                                    contactItem.userId = -1
                                    contactItem.type = ContactItemType.PHONE_CONTACTS
                                    fullContactList.add(contactItem)
                                }
                            }

                            return@BiFunction fullContactList
                        })
            }

}
