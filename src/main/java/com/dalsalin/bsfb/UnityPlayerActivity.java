/*
 * Empty subclass that inherits all Unity hosting behaviour from UnityPlayerNativeActivity.
 */
package com.dalsalin.bsfb;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
