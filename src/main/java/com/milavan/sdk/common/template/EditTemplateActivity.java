/*
 * Reads the edit flag and a parcelled template from the intent, then builds a form in code with a
 * name field and one field per parameter. On save it copies the field texts back into the template
 * and gives it a private id when needed. It then adds the template to SmsTemplateCacheHelper,
 * whose add replaces any entry with the same private id.
 */
package com.milavan.sdk.common.template;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;

import java.util.UUID;

/**
 * Edits one of the courier's SMS templates (route delivery_edit_sms_template): its name and the
 * values of its parameters; saving keeps it in the courier's template cache. Without the edit flag
 * the template given is saved as a new one (a new private id).
 */
public class EditTemplateActivity extends Activity {

    public static final String PARAMS_ISEDITMODE = "isEditMode";
    public static final String PARAMS_TEMPLATE = "template";

    public SmsTemplate mTemplate;
    public boolean isEditMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set by the boolean extra or by a route URI whose isEditMode query parameter
        // is exactly "YES"; values such as "yes" or "1" leave it false.
        isEditMode = getIntent().getBooleanExtra(PARAMS_ISEDITMODE, false)
                || "YES".equals(getIntent().getData() == null ? null : getIntent().getData().getQueryParameter(PARAMS_ISEDITMODE));
        mTemplate = getIntent().getParcelableExtra(PARAMS_TEMPLATE);
        if (mTemplate == null) {
            Toast.makeText(this, "没有可编辑的模板", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitle(isEditMode ? "编辑模板" : "新建模板");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = addField(root, "模板名称", mTemplate.getTemplateName());
        final SmsTemplateAttribute[] attributes = mTemplate.getParameters().getParameters();
        // values runs parallel to attributes, so values[i] edits attributes[i]; a null parameter
        // array gives no parameter fields.
        final EditText[] values = new EditText[attributes == null ? 0 : attributes.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = addField(root, attributes[i].getTitle(), attributes[i].getValue());
        }
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> {
            if (TextUtils.isEmpty(name.getText())) {
                Toast.makeText(this, "请输入模板名称", Toast.LENGTH_SHORT).show();
                return;
            }
            mTemplate.setTemplateName(name.getText().toString());
            for (int i = 0; i < values.length; i++) {
                attributes[i].setValue(values[i].getText().toString());
            }
            // A new template, or an edited one that never had a private id, gets a random UUID, so
            // add stores it beside the existing templates instead of replacing one.
            if (!isEditMode || mTemplate.getTemplatePrivateId() == null) {
                mTemplate.setTemplatePrivateId(UUID.randomUUID().toString());
            }
            // add stores a clone when one can be made, so later changes to mTemplate do not reach
            // the cache.
            SmsTemplateCacheHelper.instance().add(mTemplate);
            setResult(RESULT_OK);
            finish();
        });
        root.addView(save);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    private EditText addField(LinearLayout root, String label, String value) {
        TextView title = new TextView(this);
        title.setText(label);
        root.addView(title);
        EditText edit = new EditText(this);
        edit.setText(value);
        root.addView(edit);
        return edit;
    }
}
