package com.mibetra.bang.bean

// Location event RecordedActivity subscribes to; nothing posts it here.
class MyPoiInfo
