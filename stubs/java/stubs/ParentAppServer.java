/*
 * Answers a JSON web service and serves files over loopback HTTP and HTTPS. start clears the OTPs,
 * uploads, answer sheets and the down flag on each call. Only the first call loads
 * school-data.json and a PKCS12 key store named by the trust-store system properties, then binds
 * ports 80 and 443 to handle. handle serves paths under /Files/ from uploads or the files folder.
 * Paths with "ParentApp.asmx/" answer 503 while down and 403 over plain HTTP; otherwise the rest
 * of the path picks a case of answer, which filters data tables through rows, first and copy and
 * is sent as a JSON array, with 404 for a path answer does not know and 500 on any exception.
 * StudentLogin stores an OTP that ParentAppotpvalidation removes, and ParentAppAnswerSheetUpload
 * fills uploads and sheets, which the homework methods then read.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the school's web service, ParentApp.asmx, which these machines cannot reach, and for
 * the files that its answers link to. It listens on 127.0.0.1, https on 443 (the build's self-signed
 * certificate target/tls.p12, which the JVM also trusts) and, for the files alone, http on 80; stubs/hosts points
 * every host name of the app here. Each answer is computed from the request and the school's data
 * in stubs/school-data.json; files come from stubs/files, and uploaded answer sheets are kept in
 * memory and served back beside them.
 */
public class ParentAppServer {
    static final String DIR = "stubs/";
    /** The last OTP sent to each mobile number, until it is used. */
    public static final Map<String, String> otps = new ConcurrentHashMap<>();
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    static final Map<String, List<String>> sheets = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();
    static JsonObject data;
    static boolean started;
    /** While set, the service is down: each method answers 503. */
    public static volatile boolean down;

    /** Starts the server; a running one forgets the OTPs and uploads of earlier requests. */
    public static synchronized void start() throws Exception {
        otps.clear();
        down = false;
        uploads.clear();
        sheets.clear();
        if (started) {
            return;
        }
        data = new JsonParser().parse(new FileReader(DIR + "school-data.json")).getAsJsonObject();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0), https}) {
            server.createContext("/", ParentAppServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        started = true;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/Files/")) {
                String name = path.substring(7);
                byte[] file = uploads.containsKey(name) ? uploads.get(name) : Files.readAllBytes(file(name));
                send(exchange, 200, file);
                return;
            }
            int at = path.indexOf("ParentApp.asmx/");
            String method = at < 0 ? path : path.substring(at + 15);
            if (at >= 0 && (down || !(exchange instanceof HttpsExchange))) {
                // the service answers over TLS only, and not at all while down
                send(exchange, down ? 503 : 403, (down ? "Service unavailable" : "HTTPS required").getBytes(StandardCharsets.UTF_8));
                return;
            }
            List<Map<String, Object>> rows = at < 0 ? null : answer(method, form(exchange));
            if (rows == null) {
                send(exchange, 404, ("Unknown method " + method).getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, 200, new Gson().toJson(rows).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Path file(String name) throws IOException {
        Path file = Paths.get(DIR, "files").resolve(name).normalize();
        if (!file.startsWith(Paths.get(DIR, "files"))) {
            throw new IOException("Not a served file: " + name);
        }
        return file;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form fields of a POST; the app writes them with a leading "&". */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The rows of one method, or null for a method that the service does not have. */
    static List<Map<String, Object>> answer(String method, Map<String, String> form) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String mobile = form.get("MobNo"), schoolCode = form.get("SchoolCode");
        List<JsonObject> children = rows("students", "Father_Mobile", mobile, "SchoolCode", schoolCode);
        JsonObject student = first(rows("students", "Student_Id", form.get("StudentId"), "SchoolCode", schoolCode));
        String classId = student == null ? null : value(student, "Class_Id");
        LocalDate today = LocalDate.now();
        switch (method) {
            case "StudentLogin":
                if (children.isEmpty()) {
                    rows.add(row("MobileStatus", "0"));
                } else {
                    String otp = String.valueOf(1000 + random.nextInt(9000));
                    otps.put(mobile, otp);
                    System.out.println("ParentAppServer: OTP " + otp + " sent to " + mobile);
                    rows.add(row("MobileStatus", "1", "SchoolName", value(first(rows("schools", "SchoolCode", schoolCode)), "SchoolName")));
                }
                return rows;
            case "ParentAppotpvalidation":
                if (children.isEmpty()) {
                    rows.add(row("OTPStatus", "2"));
                } else if (!otps.remove(mobile, form.get("OTP"))) {
                    rows.add(row("OTPStatus", "0"));
                } else {
                    for (JsonObject child : children) {
                        Map<String, Object> row = copy(child, "Student_Id", "Student_Name", "RollNo", "RegNo", "DOB", "PresentAddress", "Student_Mobile",
                                "Father_Mobile", "Gender", "Class_Name", "Class_Id", "Section", "Section_Id", "Batch_Year");
                        row.put("OTPStatus", "1");
                        rows.add(row);
                    }
                }
                return rows;
            case "ParentAppStudentPhoto":
                try {
                    String photo = student == null || !student.has("Photo") ? "0" : Base64.getEncoder().encodeToString(Files.readAllBytes(file(value(student, "Photo"))));
                    rows.add(row("StudentImg", photo));
                } catch (IOException e) {
                    rows.add(row("StudentImg", "0"));
                }
                return rows;
            case "ParentAppAttendanceCustomized":
                if (student != null) {
                    LocalDate termStart = LocalDate.parse(value(first(rows("schools", "SchoolCode", schoolCode)), "TermStart"));
                    LocalDate from = LocalDate.parse(form.get("frdate")), to = LocalDate.parse(form.get("todate"));
                    for (LocalDate day = from.isBefore(termStart) ? termStart : from; !day.isAfter(to) && !day.isAfter(today); day = day.plusDays(1)) {
                        boolean absent = !rows("absences", "Student_Id", value(student, "Student_Id"), "Date", day.toString()).isEmpty();
                        rows.add(row("AttendanceDate", day.toString(), "AttendanceStatus", absent ? "Absent" : "Present"));
                    }
                }
                if (rows.isEmpty()) {
                    rows.add(row("AttendanceDate", "N"));
                }
                return rows;
            case "ParentAppMediaMaster":
                for (JsonObject media : rows("media", "Class_Id", classId, "TypeOfMedia", form.get("MediaType"))) {
                    Map<String, Object> row = copy(media, "CreatedDate", "Description", "TypeOfMedia");
                    row.put("DownloadURL", url(value(media, "File")));
                    rows.add(row);
                }
                return rows;
            case "ParentAppPhotosDetails":
                for (JsonObject photo : rows("photos", "SchoolCode", schoolCode)) {
                    rows.add(row("Event_Image_URL", url(value(photo, "File")), "Event_Title", value(photo, "Event_Title")));
                }
                return rows;
            case "ParentAppHomeWorkMenu":
                for (JsonObject subject : rows("subjects", "Class_Id", classId)) {
                    String id = value(subject, "Subject_Id");
                    rows.add(row("Subject_Id", id, "Subject_Name", value(subject, "Subject_Name"),
                            "Question", count("homework", "Subject_Id", id, "Type", "1"),
                            "Assessment", count("homework", "Subject_Id", id, "Type", "2"),
                            "Share", count("homework", "Subject_Id", id, "Type", "3")));
                }
                return rows;
            case "ParentAppHomeWork":
                JsonObject subject = first(rows("subjects", "Class_Id", classId, "Subject_Id", form.get("SubjectId")));
                for (JsonObject task : subject == null ? new ArrayList<JsonObject>() : rows("homework", "Subject_Id", form.get("SubjectId"), "Type", form.get("UserSelectedType"))) {
                    Map<String, Object> row = copy(task, "AssessmentId", "msg_type", "title", "desc", "TotalMarks", "TotalObtainedMarks", "DueDate");
                    int answerSheets = sheets(value(student, "Student_Id"), value(task, "AssessmentId")).size();
                    row.put("sub", value(subject, "Subject_Name"));
                    row.put("url_img", url(value(task, "url_img")));
                    row.put("pdf", url(value(task, "pdf")));
                    row.put("RemainingTaskDays", String.valueOf(ChronoUnit.DAYS.between(today, LocalDate.parse(value(task, "DueDate")))));
                    row.put("AnswerSheetCount", String.valueOf(answerSheets));
                    row.put("Comments", answerSheets > 0 ? "File Uploaded Successfully" : "NA");
                    rows.add(row);
                }
                return rows;
            case "ParentAppHomeWorkImages":
                if (student != null) {
                    JsonObject task = first(rows("homework", "AssessmentId", form.get("AssessmentId")));
                    List<String> images = new ArrayList<>();
                    if ("1".equals(form.get("AnswerSheet"))) {
                        images.addAll(sheets(value(student, "Student_Id"), form.get("AssessmentId")));
                    } else if (task != null) {
                        for (JsonElement image : task.getAsJsonArray("Images")) {
                            images.add(image.getAsString());
                        }
                    }
                    for (String image : images) {
                        rows.add(row("assessmentid", form.get("AssessmentId"), "imageUrl", url(image)));
                    }
                }
                return rows;
            case "ParentAppAnswerSheetUpload":
                if (student == null || first(rows("homework", "AssessmentId", form.get("AssessmentId"))) == null) {
                    rows.add(row("UploadStatus", "0"));
                } else {
                    List<String> uploaded = sheets(value(student, "Student_Id"), form.get("AssessmentId"));
                    String name = "sheet-" + value(student, "Student_Id") + "-" + form.get("AssessmentId") + "-" + (uploaded.size() + 1)
                            + ("2".equals(form.get("FileType")) ? ".pdf" : ".png");
                    uploads.put(name, Base64.getDecoder().decode(form.get("File")));
                    uploaded.add(name);
                    rows.add(row("UploadStatus", "1"));
                }
                return rows;
            case "ParentAppClassTimeTable":
                for (JsonObject period : rows("periods", "Class_Id", form.get("ClassId"), "Section_Id", form.get("SectionId"))) {
                    rows.add(copy(period, "period_No", "Timetable", "teacher", "Activity_URL"));
                }
                return rows;
            case "ParentAppExamTimeTable":
                for (JsonObject exam : rows("exams", "Class_Id", form.get("ClassId"))) {
                    rows.add(copy(exam, "examdate", "sub_name", "exam_datetime", "af_sub", "aftime"));
                }
                return rows;
            case "ParentAppProgressRecord":
                // two subjects a row, each with its marks, under the exam's name
                for (JsonObject exam : student == null ? new ArrayList<JsonObject>() : rows("marks", "Student_Id", value(student, "Student_Id"))) {
                    JsonArray subjects = exam.getAsJsonArray("Subjects");
                    for (int i = 0; i < subjects.size(); i += 2) {
                        JsonArray first = subjects.get(i).getAsJsonArray();
                        Map<String, Object> row = row("examdate", value(exam, "Exam"), "sub_name", first.get(0).getAsString(),
                                "exam_datetime", first.get(1).getAsString(), "af_sub", "", "aftime", "");
                        if (i + 1 < subjects.size()) {
                            JsonArray second = subjects.get(i + 1).getAsJsonArray();
                            row.put("af_sub", second.get(0).getAsString());
                            row.put("aftime", second.get(1).getAsString());
                        }
                        rows.add(row);
                    }
                }
                return rows;
            case "ParentAppFeesDetails":
                for (JsonObject fee : student == null ? new ArrayList<JsonObject>() : rows("fees", "Student_Id", value(student, "Student_Id"))) {
                    Map<String, Object> row = copy(fee, "Fees_Name", "Total_Amt", "Paid_Amt", "Discount_Amt");
                    long balance = Long.parseLong(value(fee, "Total_Amt")) - Long.parseLong(value(fee, "Paid_Amt")) - Long.parseLong(value(fee, "Discount_Amt"));
                    row.put("Balance_Amt", String.valueOf(balance));
                    rows.add(row);
                }
                return rows;
            default:
                return null;
        }
    }

    /** The rows of a table of the data whose fields have the given values. */
    static List<JsonObject> rows(String table, String... fieldValues) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= row.has(fieldValues[i]) && row.get(fieldValues[i]).getAsString().equals(fieldValues[i + 1]);
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String count(String table, String... fieldValues) {
        return String.valueOf(rows(table, fieldValues).size());
    }

    static List<String> sheets(String studentId, String assessmentId) {
        return sheets.computeIfAbsent(studentId + "/" + assessmentId, key -> new ArrayList<>());
    }

    static String value(JsonObject row, String field) {
        return row.get(field).getAsString();
    }

    /** A file of stubs/files or an upload as the URL that serves it; a full URL or "" stays. */
    static String url(String file) {
        return file.isEmpty() || file.startsWith("http") ? file : value(data, "files") + file;
    }

    static Map<String, Object> row(Object... fieldValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < fieldValues.length; i += 2) {
            row.put((String) fieldValues[i], fieldValues[i + 1]);
        }
        return row;
    }

    static Map<String, Object> copy(JsonObject from, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : fields) {
            row.put(field, value(from, field));
        }
        return row;
    }
}
