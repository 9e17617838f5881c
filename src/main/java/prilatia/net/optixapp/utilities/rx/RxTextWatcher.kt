/*
 * Bridges an EditText's text changes into an Rx stream. The watcher is attached in the constructor
 * and pushes each edit into a subject. onTextChanged subscribes a handler to that subject, keeping
 * only the newest value under backpressure. It can also debounce the stream before the handler
 * sees it.
 */
package prilatia.net.optixapp.utilities.rx

import android.text.Editable
import android.widget.EditText
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.OptixViewUtils

class RxTextWatcher private constructor(
  editText: EditText
) {

  private var debounceInMillis: Long = 0L

  private val subject = PublishSubject.create<Optional<CharSequence>>()
  private val watcher = object : OptixViewUtils.TextWatcherAdapter() {
    override fun afterTextChanged(s: Editable?) {
      subject.onNext(Optional.of(s))
    }
  }

  /**
   * Attaching at construction means edits made before onTextChanged is called are published to no
   * one and lost.
   */
  init { editText.addTextChangedListener(watcher) }

  fun onTextChanged(func: (CharSequence) -> Unit) {
    // LATEST keeps only the newest text when the handler falls behind.
    subject.toFlowable(BackpressureStrategy.LATEST)
      .getIfPresent()
      .compose(debounceComposer())
      .subscribe { spannable -> func(spannable) }
  }

  private fun debounceComposer(): FlowableTransformer<CharSequence, CharSequence> {
    return FlowableTransformer { flowable ->
      if (debounceInMillis > 0L)
        flowable.debounce(debounceInMillis, TimeUnit.MILLISECONDS)
      else
        flowable
    }
  }

  companion object {
    @JvmStatic
    fun from(editText: EditText) = RxTextWatcher(editText)
  }

}
