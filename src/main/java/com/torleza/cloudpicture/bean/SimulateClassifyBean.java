/*
 * Serializable pair of a classify name and a checked flag.
 */
package com.torleza.cloudpicture.bean;

import java.io.Serializable;

public class SimulateClassifyBean implements Serializable {
	private String classifyName;
	/**
	 * Starts false, while classifyName starts null until setClassifyName runs.
	 */
	private boolean isChecked = false;

	public String getClassifyName() {
		return classifyName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
}
