/*
 * Declares the web service's methods for Retrofit. Each path is appended to ApiClient.BASE_URL,
 * and each @Field name becomes a form key, so it must match the service's parameter name exactly.
 * Every method returns a Call, which a caller runs with execute or enqueue; Gson maps the JSON
 * array into a List of the stated model. StudentId and SchoolCode appear on every method.
 */
package com.melreza.Server;

import com.melreza.Model.ClassTimeTableModel;
import com.melreza.Model.ExamTimeTableModel;
import com.melreza.Model.FeesModel;
import com.melreza.Model.HomeworkSliderModel;
import com.melreza.Model.MediaMasterModel;
import com.melreza.Model.OnlineHWMenuModel;
import com.melreza.Model.OnlineHWModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The methods of ParentApp.asmx: form-encoded posts, each answered with a JSON array. */
public interface ApiInterface {

    /**
     * One endpoint serves every kind of media list, and the MediaType value chooses which one
     * comes back.
     */
    @FormUrlEncoded
    @POST("ParentAppMediaMaster")
    Call<List<MediaMasterModel>> ParentAppMediaMaster(@Field("MediaType") String MediaType, @Field("StudentId") String StudentId,
                                                      @Field("SchoolCode") String SchoolCode);

    /**
     * Returns the subjects of the student, each row carrying the counts that the homework menu
     * shows.
     */
    @FormUrlEncoded
    @POST("ParentAppHomeWorkMenu")
    Call<List<OnlineHWMenuModel>> ParentAppHomeWorkMenu(@Field("StudentId") String StudentId, @Field("SchoolCode") String SchoolCode);

    /**
     * SubjectId and UserSelectedType narrow the list to one subject and one kind of task;
     * HomeworkTest shows the assessment tile passing a UserSelectedType of "1".
     */
    @FormUrlEncoded
    @POST("ParentAppHomeWork")
    Call<List<OnlineHWModel>> ParentAppHomeWork(@Field("StudentId") String StudentId, @Field("SchoolCode") String SchoolCode,
                                                @Field("SubjectId") String SubjectId, @Field("UserSelectedType") String UserSelectedType);

    /**
     * The same call lists either a task's images or its uploaded answer sheets, depending on the
     * AnswerSheet value.
     */
    @FormUrlEncoded
    @POST("ParentAppHomeWorkImages")
    Call<List<HomeworkSliderModel>> ParentAppHomeWorkImages(@Field("AssessmentId") String AssessmentId, @Field("StudentId") String StudentId,
                                                            @Field("SchoolCode") String SchoolCode, @Field("AnswerSheet") String AnswerSheet);

    /** Answers [{"UploadStatus": "1"}] once the file is stored. */
    @FormUrlEncoded
    @POST("ParentAppAnswerSheetUpload")
    Call<List<Map<String, String>>> ParentAppAnswerSheetUpload(@Field("AssessmentId") String AssessmentId, @Field("StudentId") String StudentId,
                                                               @Field("SchoolCode") String SchoolCode, @Field("FileType") String FileType,
                                                               @Field("File") String File);

    /**
     * The class timetable needs both ClassId and SectionId, while the exam timetable below takes
     * ClassId only.
     */
    @FormUrlEncoded
    @POST("ParentAppClassTimeTable")
    Call<List<ClassTimeTableModel>> ParentAppClassTimeTable(@Field("StudentId") String StudentId, @Field("ClassId") String ClassId,
                                                            @Field("SectionId") String SectionId, @Field("SchoolCode") String SchoolCode);

    @FormUrlEncoded
    @POST("ParentAppExamTimeTable")
    Call<List<ExamTimeTableModel>> ParentAppExamTimeTable(@Field("StudentId") String StudentId, @Field("ClassId") String ClassId,
                                                          @Field("SchoolCode") String SchoolCode);

    /**
     * Progress records are parsed into ExamTimeTableModel, so that model's fields must cover both
     * answers.
     */
    @FormUrlEncoded
    @POST("ParentAppProgressRecord")
    Call<List<ExamTimeTableModel>> ParentAppProgressRecord(@Field("StudentId") String StudentId, @Field("SchoolCode") String SchoolCode);

    /**
     * Returns the fee rows of one student at one school.
     */
    @FormUrlEncoded
    @POST("ParentAppFeesDetails")
    Call<List<FeesModel>> ParentAppFeesDetails(@Field("StudentId") String StudentId, @Field("SchoolCode") String SchoolCode);
}
