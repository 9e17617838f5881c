package prilatia.net.optixapp.utilities.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import org.json.JSONObject
import prilatia.net.optixapp.api.PlainJsonResponseConverter
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.utilities.Optional
import timber.log.Timber

/**
 * The work runs on the IO scheduler and its results arrive on the main thread.
 */
fun <T : Any> Single<T>.withDefaultThreading(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Flowable<T>.withDefaultThreading(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Maybe<T>.withDefaultThreading(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.withDefaultThreading(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("withDefaultThreadingOf")
fun <T : Any> withDefaultThreading(flowable: Flowable<T>): Flowable<T> = flowable.withDefaultThreading()

fun <T : Any> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Flowable<T>.observeOnMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Maybe<T>.observeOnMain(): Maybe<T> = observeOn(AndroidSchedulers.mainThread())

fun Completable.observeOnMain(): Completable = observeOn(AndroidSchedulers.mainThread())

/**
 * Logs an error as it passes; the error still reaches the subscriber.
 */
fun <T : Any> Single<T>.logErrors(): Single<T> = doOnError { Timber.e(it) }

fun <T : Any> Flowable<T>.logErrors(): Flowable<T> = doOnError { Timber.e(it) }

fun <T : Any> Maybe<T>.logErrors(): Maybe<T> = doOnError { Timber.e(it) }

fun Completable.logErrors(): Completable = doOnError { Timber.e(it) }

/**
 * Holds back each item until at least [millis] have passed since subscription, so a fast answer
 * doesn't make a loading state flash; items after that pass straight through.
 */
fun <T : Any> Flowable<T>.notBeforeMillis(millis: Long): Flowable<T> = Flowable.defer {
    val start = System.currentTimeMillis()
    concatMap { item ->
        val wait = start + millis - System.currentTimeMillis()
        if (wait > 0) Flowable.just(item).delay(wait, TimeUnit.MILLISECONDS) else Flowable.just(item)
    }
}

fun <T : Any> Single<T>.notBeforeMillis(millis: Long): Single<T> =
    Single.zip(this, Single.timer(millis, TimeUnit.MILLISECONDS)) { item, _ -> item }

/**
 * The values that are present; absent ones are skipped.
 */
fun <T : Any> Flowable<Optional<T>>.getIfPresent(): Flowable<T> =
    filter { it.isPresent }.map { it.getOrThrow() }

/**
 * The value when it is present, otherwise whatever [fallback] emits.
 */
fun <T : Any> Flowable<Optional<T>>.getOrSwitchTo(fallback: Flowable<T>): Flowable<T> =
    switchMap { if (it.isPresent) Flowable.just(it.getOrThrow()) else fallback }

/**
 * The response of a REST envelope; an error envelope fails with its ApiRequestException.
 */
fun <T : Any> Single<RetrofitResponse<T>>.unwrap(): Single<T> = map { it.unwrap() }

/**
 * The "response" object of a REST envelope; an error envelope fails with its ApiRequestException.
 */
fun Single<ResponseBody>.convertToJson(): Single<JSONObject> = map { PlainJsonResponseConverter(it).convert() }

/**
 * True for a 2xx envelope; an error envelope fails with its ApiRequestException.
 */
fun Single<ResponseBody>.convertToBoolean(): Single<Boolean> = map { PlainJsonResponseConverter(it).convertAsBoolean() }

/**
 * The "data" object of a GraphQL answer.
 */
fun Single<ResponseBody>.convertGraphqlToJson(): Single<JSONObject> = map { PlainJsonResponseConverter(it).convertGraphql() }
