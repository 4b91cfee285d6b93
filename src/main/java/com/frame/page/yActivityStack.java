/*
 * App-wide static page registry. It has two stacks, activity names and labels, kept index-aligned
 * by push, pop and remove. It also keeps a list of live Activity instances, which yBaseActivity
 * adds to and removes from, and a name-to-bean map read from an assets XML file. getClassByName
 * resolves a page name to a Class through that map and re-reads "activity.xml" when the name is
 * missing.
 */
package com.frame.page;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.frame.bean.yActivityBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class yActivityStack
{
    // 存放activity的stack,每次操作处理在栈尾
     public static Stack<String> mActivityStack = new Stack<String>();

    // 存放标签页，与mActivityStack同步操作
     public static Stack<String> mLabelStack = new Stack<String>();

    // 存放所有已创建的Activity
     public static Stack<Activity> mContextList = new Stack<Activity>();

    // 存放activity.xml中配置的所有activity，以名字为key
     public static HashMap<String, yActivityBean> mAllActivity = new HashMap<String, yActivityBean>();

    /**
     * Also empties the XML map, so the next getClassByName lookup re-parses the assets file.
     */
    public static void clearActivity()
    {
        mActivityStack.clear();
        mLabelStack.clear();
        mAllActivity.clear();
        mContextList.clear();
    }

    /**
     * 根据名字获取activity的类，找不到时返回null
     */
    public static Class getClassByName(Context context, String activityName)
    {
        // A name still missing after the reload returns null. So does a null classname or a class
        // that cannot be loaded, because Class.forName exceptions are caught here.
        try
        {
            // 如果映射表中不为空并且转换为类名不为空，通过反射生成类
            if (mAllActivity.containsKey(activityName) && mAllActivity.get(activityName) != null) { return Class.forName(mAllActivity.get(activityName).mClassName); }

            // 如果没找到，则从文件中读取，再找一次
            try
            {
                // initAcitityList only adds entries, so clearing first drops names that are no
                // longer in the file.
                mAllActivity.clear();
                initAcitityList(context, "activity.xml");
                // 如果映射表中不为空并且转换为类名不为空，通过反射生成类
                if (mAllActivity.containsKey(activityName) && mAllActivity.get(activityName) != null) { return Class.forName(mAllActivity.get(activityName).mClassName); }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each activity start tag becomes a bean, and any missing attribute comes back as null.
     * Malformed XML is caught and printed, which keeps the entries parsed so far. An IOException
     * from opening the asset reaches the caller. The stream is closed in every case.
     */
    public static void initAcitityList(Context context, String path) throws IOException, ClassNotFoundException
    {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        InputStream inputStream = context.getAssets().open(path);
        try
        {
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // 如果是activity节点
                        if ("activity".equals(xmlPullParser.getName()))
                        {
                            yActivityBean activity = new yActivityBean();
                            activity.mId = xmlPullParser.getAttributeValue(null, "id");
                            activity.mName = xmlPullParser.getAttributeValue(null, "name");
                            activity.mClassName = xmlPullParser.getAttributeValue(null, "classname");
                            activity.mIsInGroup = xmlPullParser.getAttributeValue(null, "isinGroup");
                            activity.mDesc = xmlPullParser.getAttributeValue(null, "desc");

                            // A repeated name overwrites the earlier bean. A missing name
                            // attribute becomes the null key, which HashMap allows.
                            mAllActivity.put(activity.mName, activity);

                        }
                        break;

                    default:
                        break;
                }

                eventType = xmlPullParser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        finally
        {
            inputStream.close();
        }
    }

    /**
     * 获取当前Activity（栈顶Activity）no poped
     * 
     * @Title: peekCurrentActivity
     * @return String
     */
    public static String peekCurrentActivity()
    {
        String lastPage = null;
        // Stack.peek throws EmptyStackException when no page has been pushed.
        lastPage = mActivityStack.peek();
        return lastPage;
    }

    /**
     * 获取当前当前标签页
     * 
     * @Title: peekCurrentLabel
     * @return String
     */
    public static String peekCurrentLabel()
    {
        String lastLabel = null;
        // Throws EmptyStackException on an empty stack, like peekCurrentActivity.
        lastLabel = mLabelStack.peek();
        return lastLabel;
    }

    /**
     * 弹出栈顶Activity
     * 
     * @Title: popStack
     */
    public static void popStack()
    {
        // Both stacks are popped together to keep names and labels at matching indexes. An empty
        // stack throws EmptyStackException.
        mActivityStack.pop();
        mLabelStack.pop();
    }

    /**
     * 将Activity添加到栈中
     * 
     * @Title: pushStack
     * @param activityName
     * @param label
     * @return void
     */
    public static void pushStack(String activityName, String label)
    {
        mActivityStack.push(activityName);
        mLabelStack.push(label);
    }

    /**
     * 将activityName从堆栈里面移除
     * 
     * @Title: removeStack
     * @param curActivityName
     * @return String 被移除的标签页，没找到时为空字符串
     */
    public static String removeStack(String curActivityName)
    {
        // 初始化返回值
        String lastStackClassName = "";

        if (mActivityStack.contains(curActivityName))
        {
            // 获取堆栈的大小
            int stackSize = mActivityStack.size();

            // 得到当前页面在堆栈的位置
            int currentIndex = 0;
            // Index 0 is the bottom of the stack, so the first and oldest match wins. Example:
            // names [A, B, A] with labels [x, y, z]; removeStack("A") removes index 0, returns "x"
            // and leaves [B, A] and [y, z].
            for (int i = 0; i < stackSize; i++)
            {
                if (mActivityStack.get(i).equals(curActivityName))
                {
                    currentIndex = i;
                    break;
                }
            }

            mActivityStack.remove(currentIndex);
            // The label is read at the same index before it is removed, so the two stacks stay
            // aligned.
            lastStackClassName = mLabelStack.get(currentIndex);
            mLabelStack.remove(currentIndex);
        }
        return lastStackClassName;
    }
}
