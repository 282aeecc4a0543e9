/*
 * Holds one scored measure for the measures screens: its text, score, label, server ids, resource
 * links and questionnaire. Gson maps the annotated fields from snake_case JSON keys. Between
 * screens the object travels as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a new field must be added at the same position in both. Each
 * nullable Integer is preceded by a presence byte.
 */
package io.intrepid.sonde.nova_athena.screens.measures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.Questionnaire;
import io.intrepid.sonde.nova_athena.models.ResourceLink;

import java.util.List;

public class InferenceMeasure implements Parcelable {

    private String name;
    private String description;
    private String category;
    private Integer rank;
    /**
     * -1 is the value before any progress is set. Gson and the no-arg constructor keep it unless
     * JSON supplies a "progress" key.
     */
    private float progress = -1;
    /**
     * Public as well as reachable through the getter and setter, so callers may change the list
     * directly.
     */
    public List<ResourceLink> resourceLinks;
    @SerializedName("id")
    private String id;
    @SerializedName("inference_model_id")
    private String inferenceModelId;
    @SerializedName("inference_score")
    private float inferenceScore;
    @SerializedName("label")
    private String label;
    @SerializedName("inferred_at")
    private String inferredAt;
    private Questionnaire questionnaire;
    @SerializedName("measure_id")
    private Integer measureId;
    @SerializedName("measure_version_id")
    private Integer measureVersionId;
    @SerializedName("performed_activity_group_id")
    private String performedActivityGroupId;
    @SerializedName("user_id")
    private String userId;

    /**
     * Gson uses this constructor, so the field initialisers, including progress = -1, apply to
     * parsed objects.
     */
    public InferenceMeasure() {
    }

    public String getCategory() {
        return category;
    }

    public void setInferenceScore(float inferenceScore) {
        this.inferenceScore = inferenceScore;
    }

    public void setQuestionnaire(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    public void setMeasureId(Integer measureId) {
        this.measureId = measureId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setResourceLinks(List<ResourceLink> resourceLinks) {
        this.resourceLinks = resourceLinks;
    }

    public String getId() {
        return id;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setMeasureVersionId(Integer measureVersionId) {
        this.measureVersionId = measureVersionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getInferenceScore() {
        return inferenceScore;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setInferenceModelId(String inferenceModelId) {
        this.inferenceModelId = inferenceModelId;
    }

    public String getLabel() {
        return label;
    }

    public void setInferredAt(String inferredAt) {
        this.inferredAt = inferredAt;
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getMeasureVersionId() {
        return measureVersionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPerformedActivityGroupId(String performedActivityGroupId) {
        this.performedActivityGroupId = performedActivityGroupId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getProgress() {
        return progress;
    }

    public List<ResourceLink> getResourceLinks() {
        return resourceLinks;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Required by Parcelable. It rebuilds an instance through the protected parcel constructor.
     */
    public static final Creator<InferenceMeasure> CREATOR = new Creator<InferenceMeasure>() {
        @Override
        public InferenceMeasure createFromParcel(Parcel in) {
            return new InferenceMeasure(in);
        }

        @Override
        public InferenceMeasure[] newArray(int size) {
            return new InferenceMeasure[size];
        }
    };

    /**
     * Must mirror writeToParcel field for field. A single extra or missing read shifts every later
     * value.
     */
    protected InferenceMeasure(Parcel in) {
        name = in.readString();
        description = in.readString();
        category = in.readString();
        // Presence byte: 0 means null with no int following. For example, rank 5 is stored as byte
        // 1 then int 5.
        if (in.readByte() == 0) {
            rank = null;
        } else {
            rank = in.readInt();
        }
        progress = in.readFloat();
        // Returns null when a null list was written, so resourceLinks can be null after
        // unparcelling.
        resourceLinks = in.createTypedArrayList(ResourceLink.CREATOR);
        id = in.readString();
        inferenceModelId = in.readString();
        inferenceScore = in.readFloat();
        inferredAt = in.readString();
        if (in.readByte() == 0) {
            measureId = null;
        } else {
            measureId = in.readInt();
        }
        if (in.readByte() == 0) {
            measureVersionId = null;
        } else {
            measureVersionId = in.readInt();
        }
        performedActivityGroupId = in.readString();
        userId = in.readString();
        label = in.readString();
        // Questionnaire's class loader is passed so the parcel can find that type's CREATOR.
        questionnaire = in.readParcelable(Questionnaire.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(category);
        // Writes the presence byte that the constructor's readByte check expects.
        if (rank == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(rank);
        }
        dest.writeFloat(progress);
        // Paired with createTypedArrayList above; a null list is written as a marker rather than
        // failing.
        dest.writeTypedList(resourceLinks);
        dest.writeString(id);
        dest.writeString(inferenceModelId);
        dest.writeFloat(inferenceScore);
        dest.writeString(inferredAt);
        if (measureId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(measureId);
        }
        if (measureVersionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(measureVersionId);
        }
        dest.writeString(performedActivityGroupId);
        dest.writeString(userId);
        dest.writeString(label);
        // The caller's flags are passed on so the nested questionnaire is written the same way as
        // this object.
        dest.writeParcelable(questionnaire, flags);
    }
}
