/*
 * Downloads server tables into local repositories as flag-driven chains of fetches. The
 * constructor builds one Repository per model from dt.c. Each download method hands
 * dt.api.genericFetch a SqlPacket naming a table, plus the repositories that should receive its
 * rows. Each method reads the flag to pick one step: an empty flag issues the first fetch, and
 * each later branch tests for the table name the previous step passed, so calling again with that
 * name advances the chain. A flag that matches no branch issues nothing, which ends a chain; a
 * null flag throws NullPointerException from flag.equals.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.geo.models.District;
import base.library.droidTool.geo.models.Unions;
import base.library.droidTool.geo.models.Upazila;
import base.library.droidTool.geo.models.UserGeo;
import base.library.droidTool.geo.models.Village;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.course.CourseInfo;
import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupIndex;
import ege.education.savethechildren.bangladesh.models.login.UsersList;
import ege.education.savethechildren.bangladesh.models.metadata.ContentInfo;
import ege.education.savethechildren.bangladesh.models.metadata.MetaInfo;
import ege.education.savethechildren.bangladesh.models.quiz.Question;
import ege.education.savethechildren.bangladesh.models.quiz.QuestionSet;
import ege.education.savethechildren.bangladesh.models.registration.School;
import ege.education.savethechildren.bangladesh.models.session.SessionCategory;
import ege.education.savethechildren.bangladesh.models.session.SessionTopic;
import ege.education.savethechildren.bangladesh.models.unit.UnitInfo;

/**
 * Keeps no download progress of its own; the current step lives only in the flag argument the
 * caller passes back in.
 */
public class DataDownloadManager {
    /**
     * Supplies c, api, pref and gStr, which every method here reaches through this one field.
     */
    DroidTool dt;
    Repository<District> repoDistrict;
    Repository<Upazila> repoUpazila;
    Repository<Unions> repoUnions;
    Repository<Village> repoVillage;
    Repository<UserGeo> repoUserGro;
    Repository<School> repoSchool;
    Repository<GroupIndex> repoGroup;
    Repository<SessionCategory> repoSession;
    Repository<UsersList> repoUser;
    Repository<QuestionSet> repoQuestionSet;
    Repository<Question> repoQuestions;
    Repository<GradeInfo> repoGradeInfo;
    Repository<CourseInfo> repoCourseInfo;
    Repository<UnitInfo> repoUnitInfo;
    Repository<MetaInfo> repoMetaInfo;
    Repository<ContentInfo> repoContentInfo;
    Repository<SessionTopic> repoSessionTopic;

    /**
     * Each Repository is created once, here, from dt.c and a fresh instance of its model, and
     * later fetches reuse these same instances; droidTool must not be null, since dt.c is read for
     * every repository.
     */
    public DataDownloadManager(DroidTool droidTool) {
        this.dt = droidTool;
        repoDistrict = new Repository<>(dt.c, new District());
        repoUpazila = new Repository<>(dt.c, new Upazila());
        repoUnions = new Repository<>(dt.c, new Unions());
        repoVillage = new Repository<>(dt.c, new Village());
        repoUserGro = new Repository<>(dt.c, new UserGeo());
        repoSchool = new Repository<>(dt.c, new School());
        repoGroup = new Repository<>(dt.c, new GroupIndex());
        repoSession = new Repository<>(dt.c, new SessionCategory());
        repoUser = new Repository<>(dt.c, new UsersList());
        repoQuestionSet = new Repository<>(dt.c, new QuestionSet());
        repoQuestions = new Repository<>(dt.c, new Question());
        repoGradeInfo = new Repository<>(dt.c, new GradeInfo());
        repoCourseInfo = new Repository<>(dt.c, new CourseInfo());
        repoUnitInfo = new Repository<>(dt.c, new UnitInfo());
        repoMetaInfo = new Repository<>(dt.c, new MetaInfo());
        repoContentInfo = new Repository<>(dt.c, new ContentInfo());
        repoSessionTopic = new Repository<>(dt.c, new SessionTopic());
    }



    // Each call starts the fetch that follows the table named by flag; "" starts the chain.
    public void downloadAllData(String flag) {

        // First step of the twelve-fetch chain: UsersList, QuestionSet, Question, UserGeo, School,
        // GroupIndex, SessionCategory, SessionTopic, GradeInfo, CourseInfo, UnitInfo, ContentInfo.
        // Every branch in this method passes empty message text, unlike most steps in the
        // per-topic methods below.
        if (flag.equals("")) {
            dt.api.genericFetch(false,"","","UsersList",R.string.settings_Colleague,
                    new SqlPacket("UsersList", "", "", "", false),
                    new Repository[]{repoUser},true);

        } else if (flag.equals("UsersList")) {
            dt.api.genericFetch(false,"","","QuestionSet",R.string.question_set,
                    new SqlPacket("QuestionSet", "", "", "", false),
                    new Repository[]{repoQuestionSet},true);
        }else if (flag.equals("QuestionSet")) {
            dt.api.genericFetch(false,"","","Question",R.string.question,
                    new SqlPacket("Question", "", "", "", true),
                    new Repository[]{repoQuestions},true);
        }else if (flag.equals("Question")) {
            // The filter clause is built from the stored UserId preference, so a UserId of 42
            // yields " Where UserId = 42". This step's rows are handed to four repositories
            // (District, Upazila, Unions, Village) rather than one.
            dt.api.genericFetch(false,"","","UserGeo",R.string.geo_download,
                    new SqlPacket("UserGeo", "", " Where UserId = "+dt.pref.getInt("UserId"), "", false),
                    new Repository[]{repoDistrict, repoUpazila, repoUnions, repoVillage},true);
        }
        else if (flag.equals("UserGeo")) {
            // The query joins SchoolInfo to GeoSchool on SchoolId; because GeoSchool.UserId is
            // among the DISTINCT columns, a school linked to two users comes back as two rows.
            dt.api.genericFetch(false,"","","School",R.string.settings_school,
                    new SqlPacket("School","SELECT  DISTINCT SchoolInfo.[SchoolId],[SchoolName],[SchoolNameBn],[SchoolTypeId],[SchoolGrade],DistrictCode,UpazilaCode,UnionCode,VillageCode, GeoSchool.UserId FROM [SchoolInfo] INNER JOIN GeoSchool ON  SchoolInfo.SchoolId  = GeoSchool.SchoolId", "", "", false),
                    new Repository[]{repoSchool},true);
        } else if (flag.equals("School")) {
            dt.api.genericFetch(false,"","","GroupIndex",R.string.group_info,
                    new SqlPacket("GroupIndex", "", "", "", false),
                    new Repository[]{repoGroup},true);
        } else if (flag.equals("GroupIndex")) {
            dt.api.genericFetch(false,"","","SessionCategory",R.string.session ,
                    new SqlPacket("SessionCategory", "", "", "", false),
                    new Repository[]{repoSession},true);
        } else if (flag.equals("SessionCategory")) {
            dt.api.genericFetch(false,"","","SessionTopic",R.string.session_topic,
                    new SqlPacket("SessionTopic", "", "", "", true),
                    new Repository[]{repoSessionTopic},true);
        } else if (flag.equals("SessionTopic")) {
            dt.api.genericFetch(false,"","","GradeInfo",R.string.grade_title,
            new SqlPacket("GradeInfo", "", "", "", true),
            new Repository[]{repoGradeInfo},true);
         } else if (flag.equals("GradeInfo")) {
            dt.api.genericFetch(false,"","","CourseInfo",R.string.course,
                    new SqlPacket("CourseInfo", "", "", "", false),
                    new Repository[]{repoCourseInfo},true);
        } else if (flag.equals("CourseInfo")) {
            dt.api.genericFetch(false,"","","UnitInfo",R.string.unit_title,
                    new SqlPacket("UnitInfo", "", "", "", false),
                    new Repository[]{repoUnitInfo},true);
        } else if (flag.equals("UnitInfo")) {
            // Last step of this chain: after it, the flag "ContentInfo" matches no branch, so
            // nothing further is fetched.
            dt.api.genericFetch(false,"","","ContentInfo",R.string.content_information,
                    new SqlPacket("ContentInfo", "", "", "", false),
                    new Repository[]{repoContentInfo},true);
        }
    }

    /**
     * Eight-step chain: UsersList, GroupIndex, SessionCategory, SessionTopic, GradeInfo,
     * CourseInfo, UnitInfo, ContentInfo. It leaves out questions, geography and schools, which
     * have their own methods below.
     */
    public void downloadBasicSetupData(String flag) {
        if (flag.equals("")) {
            // Message text comes from dt.gStr in this step, while the GroupIndex, SessionCategory
            // and ContentInfo steps of this chain pass empty text.
            dt.api.genericFetch(false,"",dt.gStr(R.string.userlist_fetching_text),"UsersList",R.string.settings_Colleague,
                    new SqlPacket("UsersList", "", "", "", false),
                    new Repository[]{repoUser},true);
        } else if (flag.equals("UsersList")) {
            dt.api.genericFetch(false,"","","GroupIndex",R.string.group_info,
                    new SqlPacket("GroupIndex", "", "", "", false),
                    new Repository[]{repoGroup},true);
        }else if (flag.equals("GroupIndex")) {
            dt.api.genericFetch(false,"","","SessionCategory",R.string.session,
                    new SqlPacket("SessionCategory", "", "", "", false),
                    new Repository[]{repoSession},true);
        }else if (flag.equals("SessionCategory")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.session_topic_downloading),"SessionTopic",R.string.session_topic ,
                    new SqlPacket("SessionTopic", "", "", "", true),
                    new Repository[]{repoSessionTopic},true);
        }else if (flag.equals("SessionTopic")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.grade_info_downloading),"GradeInfo",R.string.grade_title ,
                    new SqlPacket("GradeInfo", "", "", "", true),
                    new Repository[]{repoGradeInfo},true);
        }
        else if (flag.equals("GradeInfo")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.course_info_downloading),"CourseInfo",R.string.course,
                    new SqlPacket("CourseInfo", "", "", "", false),
                    new Repository[]{repoCourseInfo},true);
        }
        else if (flag.equals("CourseInfo")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.unit_downloading),"UnitInfo",R.string.unit_title,
                    new SqlPacket("UnitInfo", "", "", "", false),
                    new Repository[]{repoUnitInfo},true);
        } else if (flag.equals("UnitInfo")) {
            // Final step of this chain; "ContentInfo" matches no branch, so the chain stops here.
            dt.api.genericFetch(false,"","","ContentInfo",R.string.content_information,
                    new SqlPacket("ContentInfo", "", "", "", false),
                    new Repository[]{repoContentInfo},true);
        }
    }


    /**
     * Two-step chain: "" fetches QuestionSet, then "QuestionSet" fetches Question; any other flag,
     * including "Question", does nothing.
     */
    public void downloadQuestionData(String flag) {
        if (flag.equals("")) {
            dt.api.genericFetch(false,"",dt.gStr(R.string.fetch_fetching_text_question_set),"QuestionSet",R.string.question_set,
                    new SqlPacket("QuestionSet", "", "", "", false),
                    new Repository[]{repoQuestionSet},true);

        } else if (flag.equals("QuestionSet")) {
            // Built with the same SqlPacket arguments as the Question step in downloadAllData, so
            // both chains request this table the same way.
            dt.api.genericFetch(false,"",dt.gStr(R.string.fetch_fetching_text_question),"Question",R.string.question,
                    new SqlPacket("Question", "", "", "", true),
                    new Repository[]{repoQuestions},true);
        }
    }

    /**
     * Two-step chain fetching geography and then schools, the same pair of tables as the UserGeo
     * and School steps of downloadAllData.
     */
    public void downloadGeoData(String flag) {
        if (flag.equals("")) {
            // Unlike the UserGeo step in downloadAllData, the third SqlPacket argument is empty
            // here rather than built from the stored UserId preference.
            dt.api.genericFetch(false,"",dt.gStr(R.string.geo_fetching_text),"UserGeo",R.string.geo_download,
                    new SqlPacket("UserGeo", "", "", "", false),
                    new Repository[]{repoDistrict, repoUpazila, repoUnions,  repoVillage},true);

        } else if (flag.equals("UserGeo")) {
            // Same School query as in downloadAllData, with a message from dt.gStr added; the flag
            // "School" then matches no branch, ending the chain.
            dt.api.genericFetch(false,"",dt.gStr(R.string.school_fetching_text),"School",R.string.settings_school,
                    new SqlPacket("School","SELECT  DISTINCT SchoolInfo.[SchoolId],[SchoolName],[SchoolNameBn],[SchoolTypeId],[SchoolGrade],DistrictCode,UpazilaCode,UnionCode,VillageCode, GeoSchool.UserId FROM [SchoolInfo] INNER JOIN GeoSchool ON  SchoolInfo.SchoolId  = GeoSchool.SchoolId", "", "", false),
                    new Repository[]{repoSchool},true);
        }
    }

    /**
     * Single fetch with no follow-up: only "" triggers it, and the School table name it passes
     * matches no branch in this method.
     */
    public void downloadSchoolData(String flag) {
        if (flag.equals("")) {
            // Same SchoolInfo and GeoSchool query as the other School steps, so the
            // one-row-per-school-and-user shape applies here too.
            dt.api.genericFetch(false,"",dt.gStr(R.string.getting_ready),"School",R.string.settings_school,
                    new SqlPacket("School","SELECT  DISTINCT SchoolInfo.[SchoolId],[SchoolName],[SchoolNameBn],[SchoolTypeId],[SchoolGrade],DistrictCode,UpazilaCode,UnionCode,VillageCode, GeoSchool.UserId FROM [SchoolInfo] INNER JOIN GeoSchool ON  SchoolInfo.SchoolId  = GeoSchool.SchoolId", "", "", false),
                    new Repository[]{repoSchool},true);
        }
    }

}
