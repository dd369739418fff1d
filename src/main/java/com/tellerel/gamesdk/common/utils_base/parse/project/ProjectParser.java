package com.tellerel.gamesdk.common.utils_base.parse.project;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.util.LogUtil;

import org.json.JSONObject;

import java.util.Scanner;

/**
 * 读取 assets/project.json 中的项目类，创建并初始化项目
 */
public class ProjectParser {
    private static final String FILE_NAME = "project.json";
    private static volatile ProjectParser instance;
    private final Context context;
    private Project project;

    private ProjectParser(Context context) {
        this.context = context;
    }

    public static ProjectParser getInstance(Context context) {
        if (instance == null) {
            synchronized (ProjectParser.class) {
                if (instance == null) {
                    instance = new ProjectParser(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void parse() {
        try {
            String content;
            try (Scanner scanner = new Scanner(context.getAssets().open(FILE_NAME), "UTF-8")) {
                content = scanner.useDelimiter("\\A").next();
            }
            String className = new JSONObject(content).getString("project");
            project = (Project) Class.forName(className).newInstance();
            project.initProject();
        } catch (Exception e) {
            LogUtil.error("project parse error: " + e);
        }
    }

    public Project getProject() {
        return project;
    }
}
