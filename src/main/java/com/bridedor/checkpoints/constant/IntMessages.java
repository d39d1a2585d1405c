/*
 * Arabic user-facing message texts, grouped by the inline comments into account, validation,
 * password, progress, error and activation messages. As interface fields they are public static
 * final compile-time constants, so code that reads them gets the literal inlined at compile time
 * and must be recompiled when a text changes.
 */
package com.bridedor.checkpoints.constant;

public interface IntMessages
{

     /**
      * The text asks the user to check the mobile number or the email, not only the email.
      */
     String email_used  = "عذرآ يرجى التأكد من  رقم الموبايل او البريد الالكتروني";
     String server_error  = "تعذر العثور على الخادم. يرجى المحاولة مرة أخرى بعد مرور بعض الوقت ";
     String expired_session = "لقد تم تسجيل خروجك";
     /* Validations */
     String phone_msg = "الرجاء ادخال رقم الهاتف بشكل صحيح";
     String username_msg = "الرجاء ادخال الأسم بشكل صحيح";
     String email_msg = "الرجاء ادخال البريد الالكتروني بشكل صحيح";
     /**
      * The text names a six-character minimum; the string itself enforces nothing.
      */
     String password_msg = "الرجاء ادخال كلمة المرور ان لا تقل عن 6 احرف";
     String city_msg = "الرجاء ادخال المدينة";
     String address_msg = "الرجاء ادخال العنوان بشكل صحيح";
     String signup_error = "عذرآ يوجد خطأ ما يرجى المحاولة مرة اخرى";
     String reply_message = "تم ارسال استفسارك عن الحاجز بنجاح سيتم الرد قريبآ";
     String getError_empty_inquiry_form = "الرجاء ادخال الاستسفار عن الحاجز";
     String re_passowrd_msg = "الرجاء اعادة كتابة كلمة المرور بشكل صحيح";
     String error_empty_inquiry = "الرجاء ادخال اسم الحاجز";
     /* password msgs  */
     String new_change_password = "الرجاء ادخال كلمة المرور الجديدة";
     String failed_updated_password = "لم يتم تحديث كلمة المرور";
     String success_create_account = "تم انشاء الحساب";
     String success_update_password= "تم تحديث كلمة المرور";
     /* progress msgs */
     String progressdialog_msg = "يرجى الانتظار...";
     /* error msgs */
     String parse_error  = "خطأ تحليل! من فضلك حاول مرة أخرى بعد بعض من الوقت!";
     String error_login = "عذرآ كلمة المرور او رقم الموبايل غير صحيح";
     String err_status = "عذرآ يوجد خطأ يرجى المحاولة لاحقآ";
     String verify_error = "عذرآ لم يتم تفعيل الحساب";
     String error_netowrk_connection =  "لا يمكن الاتصال بالإنترنت ... يرجى التحقق من الاتصال الخاص بك";
     String timeout_connection_server =  "انتهى وقت محاولة الاتصال! الرجاء التحقق من اتصال الانترنت الخاص بك";
     /* Activation msgs*/
     String SuccessSubmit_ActiveCode =  "تم ارسال كود التفعيل بنجاح";
     String request_ActiveCode =  "يرجى الانتظار سيتم ارسال كود التفعيل الخاص بك";
     /**
      * verfiy_code_title and SuccessSubmitActiveCode_title hold the same text; changing one leaves
      * the other as it is.
      */
     String verfiy_code_title = "تفعيل الحساب";
     String verfiy_message = "يرجى كتابة الكود المرسل لتفعيل الحساب";
     String expired_FreePeriod = "لقد انتهت الفترة المجانية";
     String SuccessSubmitActiveCode_title = "تفعيل الحساب";
}
