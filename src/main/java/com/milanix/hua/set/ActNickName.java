/*
 * Nickname editor: it shows the name passed in the "name" extra and, when the toolbar subtitle is
 * tapped, returns the edited text under the same key with RESULT_OK and closes. ActInfo reads that
 * result and ignores it when empty.
 */
package com.milanix.hua.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.milanix.hua.R;
import com.milanix.hua.base.StatusBarAct;

public class ActNickName extends StatusBarAct {
    private String name;
    private EditText editName;
    @Override
    protected void getData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            name = bundle.getString("name");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        editName = findViewById(R.id.edit_name);
    }

    @Override
    protected void initData() {
        // The toolbar gets the subtitle "保存", which acts as the save button; its id
        // R.id.tool_subtitle is matched in onClick.
        setToolBar("修改昵称","保存",true);
        editName.setText(name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tool_subtitle){
            // The text is returned exactly as typed, with no trimming or empty check here.
            String newName = editName.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("name", newName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_nick_name;
    }
}
