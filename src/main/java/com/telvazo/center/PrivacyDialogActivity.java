/*
 * Gates the launch with a consent dialog. When this activity's private preferences already hold
 * FMUserAgreePrivacy = 1, it starts MainActivity and finishes at once. Otherwise, accepting stores
 * that flag, then starts MainActivity and finishes. Refusing, pressing Back or tapping outside the
 * dialog only finishes and stores nothing, so the dialog appears again at the next launch.
 */
package com.telvazo.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class PrivacyDialogActivity extends Activity {
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPreferences uses a file tied to this activity's class name, so the consent flag lives
        // only there.
        sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        if (sharedPreferences.getInt("FMUserAgreePrivacy", 0) == 1){
            Intent launchIntent = new Intent(this, MainActivity.class);
            startActivity(launchIntent);
            finish();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("用户协议与隐私保护指引");
            String agreement = "<div style='margin:100px;'>" +
                    "<br>欢迎来到背包旅人手游，请您点击下方按钮查看《用户协议》、《隐私政策》，务必谨慎阅读各条款内容。您同意并遵守协议中所有条款，方可使用蓝鲸互娱游戏服务。点击同意或注册、使用蓝鲸互娱游戏服务均视为您已阅读并同意签署本协议。感谢您的理解与支持，祝您游戏愉快！<br><br><br>" +
                    "   我已经详细阅读并同意<a href='https://docs.example/user-agreement' style='color:#FFFF00'>用户协议</a>、<a href='https://docs.example/privacy-policy' style='color:#FFFF00'>隐私政策</a>" +
                    "<br>" +
                    "<br>" +
                    "</div>";
            TextView textView = new TextView(this);
            // Html.fromHtml renders the markup into styled text, and LinkMovementMethod makes the
            // two anchors tappable.
            textView.setText(Html.fromHtml(agreement));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setView(textView);
            builder.setPositiveButton("接受", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("FMUserAgreePrivacy", 1);
                    // apply writes to disk in the background, but the in-memory value updates at
                    // once, so starting MainActivity right away does not wait for the write.
                    edit.apply();
                    Intent launchIntent = new Intent(PrivacyDialogActivity.this, MainActivity.class);
                    startActivity(launchIntent);
                    finish();
                }
            }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refusing stores nothing, so the flag stays 0 and the dialog returns on the
                    // next launch.
                    finish();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Back or a touch outside cancels the dialog: leave as refusing does.
                    finish();
                }
            });
            builder.create().show();
        }
    }
}
