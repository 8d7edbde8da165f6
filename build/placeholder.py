#!/usr/bin/env python3
"""Writes all the plain placeholder art: one solid shape a PNG, in the colour, size and shape that ART lists, with a
word on the image-only buttons (and the hazard on the warning icons). Run from the project root, once:
    /usr/bin/python3 build/placeholder.py          -> rewrites every file of ART
    /usr/bin/python3 build/placeholder.py OUT.png RRGGBB [SIZE] [circle|rect] [WORD]   -> one file
Shapes need nothing but Python; a word is drawn with PIL (Debian: python3-pil, for /usr/bin/python3) in the font FONT
(Debian: fonts-wqy-microhei). The PNGs are committed; the build needs neither."""
import colorsys, os, struct, sys, zlib

FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"

def lum(rgb):
    c = [v / 255 for v in rgb]
    c = [v / 12.92 if v <= 0.03928 else ((v + 0.055) / 1.055) ** 2.4 for v in c]
    return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2]

def word_mask(word, size, shape):
    """Coverage (0-255) of the word centred on the shape: one line of up to two characters, else two lines."""
    from PIL import Image, ImageDraw, ImageFont
    lines = [word] if len(word) < 3 else [word[:(len(word) + 1) // 2], word[(len(word) + 1) // 2:]]
    room = size * (0.72 if shape == "circle" else 0.86)
    px = int(room / 2)
    while True:
        font = ImageFont.truetype(FONT, px)
        boxes = [font.getbbox(l) for l in lines]
        w, h = max(b[2] - b[0] for b in boxes), px * len(lines)
        if (w <= room and h <= room) or px <= 6:
            break
        px -= 1
    img = Image.new("L", (size, size), 0)
    draw = ImageDraw.Draw(img)
    y = (size - h) / 2
    for l, b in zip(lines, boxes):
        draw.text(((size - (b[2] - b[0])) / 2 - b[0], y + (px - (b[3] + b[1])) / 2), l, font=font, fill=255)
        y += px
    return img.load()

def png(path, rgb, size=48, shape="rect", word=""):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    # the word in black or white, whichever stands out more from the fill
    ink = (255, 255, 255) if 1.05 / (lum((r, g, b)) + 0.05) >= (lum((r, g, b)) + 0.05) / (lum((33, 33, 33)) + 0.05) \
        else (33, 33, 33)
    mask = word_mask(word, size, shape) if word else None
    rows, c = [], (size - 1) / 2
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = shape != "circle" or (x - c) ** 2 + (y - c) ** 2 <= c * c
            px = (r, g, b, 255) if inside else (0, 0, 0, 0)
            a = mask[x, y] if mask else 0
            if a and inside:
                px = tuple(round(p + (q - p) * a / 255) for p, q in zip(px[:3], ink)) + (255,)
            elif a:
                px = ink + (a,)
            row += bytes(px)
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b"")
    with open(path, "wb") as f:
        f.write(data)

def ramp(n, h0, h1, l0, l1):
    """n colours from hue h0 to h1 (degrees) and lightness l0 to l1: a set that grows with a value."""
    out = []
    for i in range(n):
        t = i / max(n - 1, 1)
        rgb = colorsys.hls_to_rgb(((h0 + (h1 - h0) * t) % 360) / 360, l0 + (l1 - l0) * t, 0.8)
        out.append("%02X%02X%02X" % tuple(round(v * 255) for v in rgb))
    return out

D, M, A, S = "src/main/res/drawable/", "src/main/res/mipmap-mdpi/", "src/main/assets/", "stubs/server/data/files/"
# ART: (file, colour, size, shape, word); add() takes (name, colour[, word[, size[, shape]]]) in a folder. Sets that the
# code picks by a value (weather, wind direction, warning, level, product) give each member its own colour; image-only
# buttons carry a word saying what they do.
ART = []
def add(folder, entries, size=48, shape="circle"):
    for e in entries:
        name, rgb = e[0], e[1]
        word = e[2] if len(e) > 2 else ""
        ART.append((folder + name + ".png", rgb, e[3] if len(e) > 3 else size, e[4] if len(e) > 4 else shape, word))

# Buttons (words), on the background their layouts give them
add(D, [("svc_ic_back", "263238", "返回", 40, "rect"),                  # white screens and #4A90C8 bars
        ("svc_ic_edit", "FFFFFF", "编辑", 36, "rect"), ("svc_ic_accept", "66BB6A", "完成", 36),
        ("svc_ic_clear", "9E9E9E", "清除", 32), ("svc_ic_voice", "FFC107", "语音", 36),
        ("svc_ic_delete", "E53935", "删", 24), ("svc_ic_message", "FF7043", "提示", 36),
        ("ic_camera", "FF7043", "晒图", 64), ("add_photo_btn", "BDBDBD", "添加", 96, "rect"),
        ("ic_withdraw", "FFFFFF", "提现", 64, "rect"), ("ic_lottery", "FB685E", "抽奖", 96),
        ("ic_wechat", "07C160", "微信", 64), ("ic_qq", "12B7F5", "QQ", 64), ("ic_like", "E53935", "赞", 32),
        ("per0", "9E9E9E", "头像", 96), ("ic_play", "212121", "播放")])
add(M, [("ic_back", "FFFFFF", "返回"), ("ic_delete", "E53935", "删"), ("ic_more", "1E88E5", "更多", 48, "rect"),
        ("ic_previous", "1E88E5", "上期"), ("ic_next", "1E88E5", "下期"), ("ic_user_position", "E53935", "定位"),
        ("ic_refresh", "43A047", "刷新"), ("ic_arrow", "546E7A", "展开"), ("ic_arrow_up", "1E88E5", "收起"),
        ("ic_arrow_right", "90A4AE", "+"), ("ic_arrow_down", "1E88E5", "−"),
        ("panel_left", "FFFFFF", "展", 24, "rect"), ("panel_right", "546E7A", "收", 24, "rect"),
        ("panel_down", "546E7A", "收", 24, "rect"),
        ("ic_camera_normal", "9E9E9E", "相机"), ("ic_camera_select", "1E88E5", "相机")])
# Products: the home bar (WeatherFragment.getIcon) and the service grid (CustomizedAdapter), one colour a product
add(M, [("ca_warn_img", "BE0032", "预警"), ("ic_weather_clock", "875692", "闹钟"),
        ("ca_geowarn_img", "882D17"), ("ca_element", "604E97"), ("ic_user_img", "848482"), ("ca_air_img", "A1CAF1"),
        ("ic_clothes_img", "F38400"), ("ca_live_img", "008856"), ("ca_sate_img", "0067A5"), ("ic_farm_img", "8DB600"),
        ("ca_scenery_img", "654522"), ("ic_weather_img", "F6A600"), ("ca_family_city_img", "E68FAC"),
        ("ic_jc_img", "2B3D26"), ("ic_radar_short", "00ACC1"), ("ic_meteo_img", "DCD300"),
        ("ic_forest_fire_img", "E25822"), ("ic_add_product", "F99379"), ("ca_radar_img", "F3C300"),
        ("ic_clock_img", "875692"), ("ic_weather_weibo", "B3446C"), ("ic_local_service", "C2B280"),
        ("ic_weibo", "B3446C"), ("ic_service", "C2B280"), ("ic_farm", "8DB600"), ("ic_clothes", "F99379"),
        ("ic_forest_fire", "E25822"), ("ic_other_jc", "2B3D26"), ("ic_other_user", "848482"),
        ("ic_meteo_science", "DCD300"), ("ic_weather_radio", "F6A600")])
add(D, [("ca_ele", "604E97"), ("ca_warn", "BE0032"), ("ca_geowarn", "882D17"), ("ca_family_city", "E68FAC"),
        ("ca_radar", "F3C300"), ("ca_live", "008856"), ("ca_air", "A1CAF1"), ("ca_scenery", "654522"),
        ("ca_clothes", "F38400"), ("ca_sate", "0067A5"), ("ca_need_update", "222222"), ("ca_recharge", "F9A825"),
        ("ic_message", "1E88E5"), ("ic_best", "FFD600", "", 32), ("ic_check", "1E88E5", "", 32),
        ("select1", "BDBDBD", "", 32), ("select2", "1E88E5", "", 32), ("svc_ic_loading", "90A4AE", "", 20),
        ("ic_alipay", "1677FF", "", 48, "rect"), ("ic_pay_wechat", "07C160", "", 48, "rect"),
        ("ic_qrcode", "000000", "", 240, "rect")])
# Tabs of the main screen: grey when not chosen, blue when chosen
add(M, [(n + s, c) for n in ("ic_home_", "ic_live_", "ic_user_", "ic_decision_", "ic_other_")
        for s, c in ((("nomal" if n == "ic_home_" else "normal"), "9E9E9E"), ("select", "1E88E5"))])
add(M, [("ic_diamond_normal", "9E9E9E"), ("ic_diamond_select", "1E88E5")], shape="rect")
add(M, [("ic_launcher", "1E88E5"), ("ic_loading", "1E88E5", "", 40), ("ic_gps0", "1E88E5", "", 32),
        ("ic_gps1", "E53935", "", 32), ("ic_slide_1", "FFFFFF"), ("ic_slide_2", "B0BEC5"),
        ("sunrise", "FF9800"), ("sunset", "E65100"), ("yuanhuan", "FFB74D", "", 300),
        ("ic_china_weather", "1565C0", "", 48, "rect"), ("ic_wx", "43A047", "", 48, "rect"),
        ("ic_calendar", "1E88E5", "", 48, "rect"), ("liwu", "E53935", "", 48, "rect"),
        ("ic_sort_top", "43A047", "", 24, "rect"), ("ic_sort_bottom", "FB8C00", "", 24, "rect"),
        ("hour_24_float", "1E88E5", "", 48, "rect")])                   # white text drawn on it
# Weather (WeatherUtils.cvtWeatherCode2Icon): circles by day, squares at night
add(M, [("wp_m00", "FFC107"), ("wp_m01", "B0BEC5"), ("wp_m02", "78909C"), ("wp_m03", "4FC3F7"), ("wp_m04", "7E57C2"),
        ("wp_m05", "4527A0"), ("wp_m06", "9FA8DA"), ("wp_m07", "90CAF9"), ("wp_m08", "42A5F5"), ("wp_m09", "1E88E5"),
        ("wp_m10", "1565C0"), ("wp_m11", "0D47A1"), ("wp_m12", "1A237E"), ("wp_m13", "80DEEA"), ("wp_m14", "4DD0E1"),
        ("wp_m15", "00ACC1"), ("wp_m16", "00838F"), ("wp_m17", "006064"), ("wp_m18", "BDBDBD"), ("wp_m19", "F48FB1"),
        ("wp_m20", "A1887F"), ("wp_m29", "D7CCC8"), ("wp_m30", "8D6E63"), ("wp_m31", "5D4037"), ("wp_m53", "9E9D24"),
        ("wp_na", "616161")])
add(M, [("wpn_m00", "3949AB"), ("wpn_m01", "546E7A"), ("wpn_m03", "0288D1"), ("wpn_m13", "8E24AA")], shape="rect")
# Backgrounds by weather (Utils.setWeatherBackground), dark enough for the white text on them
add(M, [("weather_bg_sunshine", "0277BD"), ("weather_bg_cloudy", "00796B"), ("weather_bg_overcast", "455A64"),
        ("weather_bg_rain", "283593"), ("weather_bg_snow", "5E35B1"), ("weather_bg_fog", "616161")], 96, "rect")
# Wind direction (Utils.getWindDirection*): one colour a direction, N NE E SE S SW W NW, the same in the four sets;
# light enough for the black cluster count drawn on wind_east
WIND = ["64B5F6", "4DD0E1", "81C784", "DCE775", "FFD54F", "FF8A65", "F06292", "BA68C8"]
for k, rgb in enumerate(WIND):
    add(M, [("skwind%d" % ((k + 4) % 8), rgb), ("realwind%d" % ((k + 4) % 8), rgb)], 32)
    add(M, [("wind_" + ["b", "lb", "l", "lt", "t", "tr", "r", "rb"][k], rgb)], 32, "rect")
    add(D, [("wind_" + ["north", "north_east", "east", "south_east", "south", "south_west", "west",
                        "north_west"][k], rgb)], 32, "rect")
# Wind bars on the live map (WindClusterOverlay): wind/normal/<grade>, wind/warn/<grade> from 8 m/s on
add(A + "wind/normal/", [(str(g), c) for g, c in enumerate(ramp(5, 200, 120, 0.75, 0.35))], 24)
add(A + "wind/warn/", [(str(g), c) for g, c in zip(range(4, 31), ramp(27, 50, -60, 0.6, 0.3))], 24)
# Warning signals (WarningPicUtil): the level's colour, the hazard written on it
LEVEL = {"1": "1E88E5", "2": "FDD835", "3": "FB8C00", "4": "E53935"}  # 蓝 黄 橙 红
HAZARD = {"1": "台风", "2": "暴雨", "3": "暴雪", "4": "寒潮", "5": "大风", "6": "沙尘暴", "7": "高温", "8": "干旱",
          "9": "雷电", "10": "冰雹", "11": "霜冻", "12": "大雾", "13": "霾", "14": "道路结冰"}
WARN = ["dw101", "dw102", "dw103", "dw104", "dw11", "dw111", "dw112", "dw113", "dw114", "dw12",
        "dw121", "dw122", "dw123", "dw124", "dw13", "dw131", "dw132", "dw133", "dw134", "dw14",
        "dw141", "dw142", "dw143", "dw144", "dw21", "dw22", "dw23", "dw24", "dw31", "dw32", "dw33",
        "dw34", "dw41", "dw42", "dw43", "dw44", "dw51", "dw52", "dw53", "dw54", "dw61", "dw62",
        "dw63", "dw64", "dw71", "dw72", "dw73", "dw74", "dw81", "dw82", "dw83", "dw84", "dw91",
        "dw92", "dw93", "dw94"]
add(M, [("_%04d_%s" % (i, n), LEVEL[n[-1]], HAZARD[n[2:-1]]) for i, n in enumerate(WARN)], shape="rect")
# Air quality: levels and stars by AQI level, colour cards by pollutant
AQI = ["00E400", "FFFF00", "FF7E00", "FF0000", "99004C", "7E0023"]
add(M, [("air_cd_%d" % i, c) for i, c in enumerate(AQI)], 96, "rect")
add(M, [("level_%d" % i, c) for i, c in enumerate(AQI)], 32)
add(M, [("five_star", "2E7D32"), ("four_star", "7CB342"), ("three_star", "FDD835"), ("two_star", "FB8C00"),
        ("one_star", "C62828")], 32)
# Descriptions of the services (SelectServiceActivity), product introduction pages, photo audit tags (white text)
add(M, [("des_ele", "757575"), ("des_geowarn", "AD1457"), ("des_live", "283593"), ("des_radar", "00838F"),
        ("des_sate", "558B2F"), ("des_scenery", "E53935")], 160, "rect")
add(D, [("intro%d" % (i + 1), c) for i, c in enumerate(["42A5F5", "66BB6A", "FFA726", "AB47BC", "26A69A", "EC407A"])],
    240, "rect")
add(D, [("tag_bg_red", "C62828"), ("tag_bg_orange", "B45309"), ("tag_bg_green", "2E7D32")], 48, "rect")
# assets/dress/<DressAdvice.index>/: the clothes of the 8 dress-index levels (1 炎热 ... 8 寒冷), warm to cool, light on
# the dark weather backgrounds
for level, rgb in enumerate(["EF9A9A", "FFCC80", "FFF59D", "C5E1A5", "80CBC4", "90CAF9", "9FA8DA", "B39DDB"], 1):
    add(A + "dress/%d/" % level, [("top", rgb, "", 96, "rect"), ("bottom", rgb, "", 96)])
# Files the server stand-in serves (radar and satellite frames, photos, thumbnails, document images)
add(S, [("radar/1", "2ECC71"), ("radar/2", "F1C40F"), ("radar/3", "E67E22"), ("radar/4", "27AE60"),
        ("nowcast/1", "16A085"), ("nowcast/2", "1ABC9C"), ("nowcast/3", "48C9B0")], 64)
add(S, [("sate/1", "1F3A93"), ("sate/2", "24529E"), ("sate/3", "2E6BB0"), ("sate/4", "3B82C4"),
        ("activity/1", "FF7043"), ("activity/2", "90CAF9"), ("aqi/aqi", "8BC34A"), ("aqi/o3", "9C27B0"),
        ("aqi/pm25", "FF9800"), ("docs/basin_rain", "2980B9"), ("docs/basin_temp", "C0392B"),
        ("docs/geology", "A0522D"), ("docs/placeholder", "2980B9"), ("forest/fire", "E74C3C"),
        ("forest/night", "34495E"), ("forest/travel", "27AE60")] +
    [("%s/%d" % (f, i + 1), c) for f in ("scenic", "video") for i, c in enumerate(["5D8AA8", "7CB342", "8D6E63"])] +
    [("photos/%d" % (i + 1), c) for i, c in enumerate(["FF8A65", "B0BEC5", "ECEFF1", "81D4FA", "CE93D8", "FFD54F",
                                                        "A5D6A7", "FFF59D"])], 64, "rect")
add(S + "news/", [("thumb%d" % (i + 1), c) for i, c in enumerate(["5D8AA8", "7CB342", "8D6E63"])], 48, "rect")

if __name__ == "__main__":
    a = sys.argv[1:]
    if a:
        png(a[0], a[1], int(a[2]) if len(a) > 2 else 48, a[3] if len(a) > 3 else "rect", a[4] if len(a) > 4 else "")
    else:
        for path, rgb, size, shape, word in ART:
            os.makedirs(os.path.dirname(path), exist_ok=True)
            png(path, rgb, size, shape, word)
        print("%d placeholders written" % len(ART))
