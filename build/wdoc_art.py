#!/usr/bin/env python3
"""Placeholder art for the weather and document screens (weather-doc): warning icons coloured by
level, AQI colour cards, arrows and tab icons. Run from the project root; skips files that exist."""
import os, sys
sys.path.insert(0, os.path.dirname(__file__))
from placeholder import png

M = "src/main/res/mipmap-mdpi/"
LEVEL = {"1": "1E88E5", "2": "FDD835", "3": "FB8C00", "4": "E53935"}  # 蓝 黄 橙 红
WARN = ["dw101", "dw102", "dw103", "dw104", "dw11", "dw111", "dw112", "dw113", "dw114", "dw12",
        "dw121", "dw122", "dw123", "dw124", "dw13", "dw131", "dw132", "dw133", "dw134", "dw14",
        "dw141", "dw142", "dw143", "dw144", "dw21", "dw22", "dw23", "dw24", "dw31", "dw32", "dw33",
        "dw34", "dw41", "dw42", "dw43", "dw44", "dw51", "dw52", "dw53", "dw54", "dw61", "dw62",
        "dw63", "dw64", "dw71", "dw72", "dw73", "dw74", "dw81", "dw82", "dw83", "dw84", "dw91",
        "dw92", "dw93", "dw94"]
AQI = ["00E400", "FFFF00", "FF7E00", "FF0000", "99004C", "7E0023"]

def make(path, rgb, size=48, shape="rect"):
    if not os.path.exists(path):
        png(path, rgb, size, shape)

for i, name in enumerate(WARN):
    make(M + "_%04d_%s.png" % (i, name), LEVEL[name[-1]])
for i, rgb in enumerate(AQI):
    make(M + "air_cd_%d.png" % i, rgb, 96)
for name, rgb, shape in [("hour_24_float", "FFFFFF", "rect"), ("ic_arrow", "90A4AE", "circle"),
                         ("ic_arrow_down", "546E7A", "circle"), ("ic_arrow_right", "78909C", "circle"),
                         ("ic_arrow_up", "B0BEC5", "circle"), ("ic_china_weather", "1565C0", "rect"),
                         ("ic_wx", "43A047", "rect"), ("ic_user_position", "E53935", "circle"),
                         ("ic_camera_normal", "9E9E9E", "circle"), ("ic_camera_select", "1E88E5", "circle"),
                         ("ic_diamond_normal", "9E9E9E", "rect"), ("ic_diamond_select", "1E88E5", "rect"),
                         ("ic_home_nomal", "9E9E9E", "circle"), ("ic_home_select", "1E88E5", "circle"),
                         ("ic_user_normal", "9E9E9E", "circle"), ("ic_user_select", "1E88E5", "circle"),
                         ("ic_previous", "1E88E5", "circle"), ("ic_next", "1E88E5", "circle"),
                         ("ic_more", "1E88E5", "rect"), ("ic_delete", "E53935", "circle"),
                         ("ic_back", "FFFFFF", "circle"), ("ic_slide_1", "FFFFFF", "circle"),
                         ("ic_slide_2", "B0BEC5", "circle")]:
    make(M + name + ".png", rgb, 48, shape)

# assets/dress/<DressAdvice.index>/: the clothes pictures of each of the 8 dress-index levels
# (1 炎热 … 8 寒冷), two placeholders each, warm colours for hot levels, cool ones for cold.
DRESS = ["E53935", "FB8C00", "FDD835", "7CB342", "26A69A", "1E88E5", "3949AB", "5E35B1"]
for level, rgb in enumerate(DRESS, 1):
    folder = "src/main/assets/dress/%d/" % level
    os.makedirs(folder, exist_ok=True)
    make(folder + "top.png", rgb, 96, "rect")
    make(folder + "bottom.png", rgb, 96, "circle")
