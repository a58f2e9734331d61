/*
 * Edits the head unit's FM setting. A radio group chooses the mode by tag: "9" means off and hides
 * the frequency row, and "0" means FM1. Each choice is saved in SharedPreTools under the group's
 * own tag and restored when the screen opens. onSure checks that an FM1 frequency lies in 88–108,
 * scales it to hundredths and sends it with the mode flag as a JSON message of type 13090. The
 * message goes through MessageManager to the port from SystemInfo, and then the screen closes.
 */
package com.dalrarix.jjxc.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.MessageManager;
import jar.model.RequestEntity;

public class FMSetting extends Base1Activity implements
		RadioGroup.OnCheckedChangeListener {

	// FM1设置
	private RadioGroup fM_SetttingGroup;
	private EditText fm_name;
	private LinearLayout FM_Name_LinearLayout;

	@Override
	protected int getContentViewId() {
		return R.layout.fm_setting;
	}

	@Override
	protected String getTitleText() {
		return "FM设置";
	}

	@Override
	protected void initViews() {
		fm_name = (EditText) findViewById(R.id.FM_Name);
		fM_SetttingGroup = (RadioGroup) findViewById(R.id.FM_Setting_RadioGroup);
		FM_Name_LinearLayout = (LinearLayout) findViewById(R.id.FM_Name_LinearLayout);

		fM_SetttingGroup.setOnCheckedChangeListener(this);// 设置FM单选按钮监听事件

		// 输入框小数点处理
		InputFilter lengthfilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// source:当前输入的字符
				// start:输入字符的开始位置
				// end:输入字符的结束位置
				// dest：当前已显示的内容
				// dstart:当前光标开始位置
				// dent:当前光标结束位置
				if ("".equals(source.toString())) {// 删除等特殊字符，直接返回
					return null;
				}
				String dValue = dest.toString();
				if (source.equals(".")) {
					if (dValue.indexOf(".") > -1 || dValue.equals("")) {
						return "";
					}

				}
				String[] splitArray = dValue.split("\\.");
				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;
					if (diff > 0) {
						return source.subSequence(start, end - diff);
					}
				}
				return null;
			}
		};
		fm_name.setFilters(new InputFilter[] { lengthfilter });
		// Called after the listener is set, so checking the saved button fires onCheckedChanged.
		// That sets the colours and the row's visibility for the restored mode.
		initRadiGroup();
	}

	private void initRadiGroup() {
		RadioButton rb = (RadioButton) fM_SetttingGroup
				.findViewWithTag(SharedPreTools.getString(this, fM_SetttingGroup
						.getTag().toString(), "9"));
		rb.setChecked(true);
		
	}

	public void onSure(View view) {
		String strFmName = fm_name.getText().toString().trim();
		if (((RadioButton) fM_SetttingGroup.findViewWithTag("0")).isChecked()) {// FM1
			if (strFmName.length() == 0) {
				showToast("请输入频道88-108MHz");
				return;
			}
			Float f = Float.parseFloat(strFmName);
			if (f < 88 || f > 108) {
				showToast("请输入频道88-108MHz");
				return;
			}
		} else {// FM关闭
			// In off mode the typed text is ignored, and the message gets no frequency.
			strFmName = "";
		}
		RequestEntity entity = new RequestEntity();
		// Flag 取选中按钮的 tag
		String fmFlag = fM_SetttingGroup
				.findViewById(fM_SetttingGroup.getCheckedRadioButtonId())
				.getTag().toString();
		entity.setType("13090");
		FMSettingEntity settingEntity = new FMSettingEntity();
		settingEntity.setFlag(fmFlag);
		if (strFmName.length() != 0) {
			// The frequency is sent in hundredths as a whole number: 98.5 becomes 9850, and 107.25
			// becomes 10725.
			settingEntity.setFm_name(String.valueOf(Math.round(Float.parseFloat(strFmName) * 100)));
		}
		entity.setMsg(JSONObject.toJSON(settingEntity).toString());
		MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), entity);
		finish();
	}

	/** FM设置提交格式 */
	class FMSettingEntity {
		/**
		 * fastjson serializes this class through its getters, which give the JSON keys fm_name and
		 * flag.
		 */
		String fm_name;
		String flag;

		public String getFm_name() {
			return fm_name;
		}

		public void setFm_name(String fm_name) {
			this.fm_name = fm_name;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

	}

	private static final int DECIMAL_DIGITS = 2;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		// Expects every child of the group to be a RadioButton; the checked one turns white and
		// the rest turn txt_black1.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton mButton = (RadioButton) group.getChildAt(i);
			if (!mButton.isChecked()) {
				mButton.setTextColor(getResources().getColor(R.color.txt_black1));
			} else {
				mButton.setTextColor(getResources().getColor(R.color.white));
			}
		}

		if (radioButton.getTag().equals("9")) {
			FM_Name_LinearLayout.setVisibility(View.GONE);
		} else {
			FM_Name_LinearLayout.setVisibility(View.VISIBLE);
		}
		// initRadiGroup reads this value back from the key taken from the group's tag, with "9" as
		// the default.
		SharedPreTools.putString(this, group.getTag().toString(), radioButton
				.getTag().toString());
	}
}
