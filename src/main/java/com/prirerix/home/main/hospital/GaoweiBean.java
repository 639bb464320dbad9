/*
 * The high-risk registration popup as a tree. PopBean carries the title, the submit label and the
 * list of risk factors, and each factor carries its own inputs. Every type is Serializable, so the
 * whole tree can be written out as one object. Only a factor's radio and an input's value have
 * setters, so those are the parts a screen can change after loading.
 */
package com.prirerix.home.main.hospital;

import java.io.Serializable;
import java.util.List;

/**
 * 高危妊娠登记：弹窗的标题、可选的高危因素（各带需填写的项）与提交按钮文字。
 */
public class GaoweiBean implements Serializable {
	/**
	 * Null until filled from data; callers must check before reading its fields.
	 */
	private PopBean pop;

	public PopBean getPop() {
		return pop;
	}

	public static class PopBean implements Serializable {
		private String top_title;
		private String submit_name;
		private List<InnerTxtBean> inner_txt;

		public String getTop_title() {
			return top_title;
		}

		public String getSubmit_name() {
			return submit_name;
		}

		public List<InnerTxtBean> getInner_txt() {
			return inner_txt;
		}

		public static class InnerTxtBean implements Serializable {
			private String type_name;
			/** 选项颜色，如 #FF6F8F */
			private String color;
			/** 1 已选 */
			private int radio;
			/**
			 * Hint text for the factor as a whole; each input also has its own default_tips.
			 */
			private String default_tips;
			private List<InputBean> input;

			public String getType_name() {
				return type_name;
			}

			public String getColor() {
				return color;
			}

			public int getRadio() {
				return radio;
			}

			/**
			 * Lets a screen mark or unmark the factor in place on the loaded bean.
			 */
			public void setRadio(int radio) {
				this.radio = radio;
			}

			public String getDefault_tips() {
				return default_tips;
			}

			public List<InputBean> getInput() {
				return input;
			}

			public static class InputBean implements Serializable {
				private String sub_name;
				private String value;
				private String default_tips;
				/** 1 必填 */
				private int required;

				public String getSub_name() {
					return sub_name;
				}

				public String getValue() {
					return value;
				}

				public String getDefault_tips() {
					return default_tips;
				}

				/**
				 * The only mutable field of an input; setValue overwrites the loaded value, for
				 * example with text the user enters.
				 */
				public void setValue(String value) {
					this.value = value;
				}

				public int getRequired() {
					return required;
				}
			}
		}
	}
}
