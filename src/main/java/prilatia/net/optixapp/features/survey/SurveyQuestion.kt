package prilatia.net.optixapp.features.survey

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The NPS survey question the server asks the member (surveys/getQuestion): the score question,
 * the follow-up question for the comment and the labels of the two ends of the score scale.
 */
class SurveyQuestion(
    @Expose @SerializedName("question_id")
    val questionId: Int,
    @Expose @SerializedName("question1")
    val question1: String,
    @Expose @SerializedName("question2")
    val question2: String?,
    @Expose @SerializedName("min_label")
    val minLabel: String?,
    @Expose @SerializedName("max_label")
    val maxLabel: String?
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, and the two must change together. A
     * null question1 comes back as "", because the property is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionId)
        parcel.writeString(question1)
        parcel.writeString(question2)
        parcel.writeString(minLabel)
        parcel.writeString(maxLabel)
    }

    override fun describeContents(): Int = 0

    /**
     * A companion named CREATOR becomes the static CREATOR field that Android looks up when it
     * unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<SurveyQuestion> {
        override fun createFromParcel(parcel: Parcel): SurveyQuestion = SurveyQuestion(parcel)
        override fun newArray(size: Int): Array<SurveyQuestion?> = arrayOfNulls(size)
    }
}
